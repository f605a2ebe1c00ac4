/*
 * Encodes and decodes frames for a Hisense air purifier, holding its settings and sensor readings
 * as int fields. The two package methods share one mutable header, set its message type, write a
 * payload from index frameHeadLen-1, store the frame length at byte 1 and close with a checksum,
 * returning only the bytes used. parseData validates an incoming frame and then either fills
 * setting and sensor fields from a status reply or copies a raw abnormal-report payload into the
 * warning array. Control and reply layouts agree only for the first fifteen payload bytes, so some
 * fields travel only outward and others only inward.
 */
package com.ixralin.ProtocolSDK.hisense;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine.emBrandID;
import com.ixralin.ProtocolSDK.PubEnumDefine.emDeviceType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emMessageType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

public class AirPurifier extends SmartAppliance implements BaseDeviceInterface{
  
	private static final long serialVersionUID = -22080714632243318L;
	
	/**
	 * Bit 0 of the status byte that follows smellSensorData in a reply; the byte's upper bits go
	 * to reserved26.
	 */
	public int smellSensorError;
	
	public int reserve0;
	public int reserve17;
	public int reserve18;
	
	public int power;
	public int mode;
	public int anion;
	public int uvLamp;
	public int timeOnEnable;
	public int timeOnHour;
	public int timeOnMinute;
	public int reserved8;
	public int timeOffEnable;
	public int timeOffHour;
	public int timeOffMinute;
	public int reserved12;
	public int windSpeed;
	public int childLock;
	public int filterNetTimeReset;
	public int comfort;
	
	/**
	 * The readings below are filled only by parseData and are never sent by packageControlData.
	 */
	public int pm2_5;
	public int pm10;
	public int filterNetUsed;
	public int filterNetRunHours;

	public int dustSensorData;
	public int temperatureHumidity;
	public int smellSensorData;
	
	public int reserved26;
	public int reserved27;
	public int reserved28;

	/**
	 * Receives the raw content bytes of an abnormal report; warningLength counts how many leading
	 * entries are valid.
	 */
	int[] warning=new int[200];
	int warningLength;
	
	//查询指令帧中信息内容的长度
	final byte msgContentOfQueryLen = 29;
	
	DeviceFrameHead head=new DeviceFrameHead(
			emBrandID.BRANDID_Hisense.getIntVlue(), 
			emDeviceType.DEVICETYPE_Purifier.getIntVlue());

	//打包发送数据
	
	

	@Override
	public byte[] packageQueryData() {
		int i=0;
		byte[] tempBuffer=new byte[250];

	
		//set protocal head (header length is 11)
		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());
		// For a query the frame length equals frameHeadLen, which is also the checksum index
		// because the single query byte sits at frameHeadLen-1.
		head.setFrameLen(head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer,head);

		//set Query Stat
		i=head.frameHeadLen-1;
		tempBuffer[i++]=0x00;
		
		//checksum over bytes 1 .. frame length - 1 (frame length is at index 1)
		tempBuffer[i]=(byte) Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer),1,tempBuffer[1]-1);
		
		byte[] retbuf=new byte[i+1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, i+1);
		
		return retbuf;
	}

	@Override
	public byte[] packageControlData() {
		int i=0;
		byte[] tempBuffer = new byte[250];

		//set protocol head
		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceControl.getIntVlue());
		CommonCode.copyFrameHead(tempBuffer, head);

		i=head.frameHeadLen-1;
		
		// These first fifteen bytes match the order parseData reads back from a reply, starting at
		// the same offset.
		tempBuffer[i++]=(byte) reserve0;
		tempBuffer[i++]=(byte) power;
		tempBuffer[i++]=(byte) mode;
		tempBuffer[i++]=(byte) anion;
		tempBuffer[i++]=(byte) uvLamp;
		tempBuffer[i++]=(byte) timeOnEnable;
		tempBuffer[i++]=(byte) timeOnHour;
		tempBuffer[i++]=(byte) timeOnMinute;
		tempBuffer[i++]=(byte) reserved8;
		tempBuffer[i++]=(byte) timeOffEnable;
		tempBuffer[i++]=(byte) timeOffHour;
		tempBuffer[i++]=(byte) timeOffMinute;
		tempBuffer[i++]=(byte) reserved12;

		// A wind speed of 5 goes out as 4 and every other value is sent unchanged; parseData
		// stores the received value as is, so a 4 read back stays 4.
		if(windSpeed == 5) {
			tempBuffer[i++]=(byte) (windSpeed-1);
		}
		else {
			tempBuffer[i++]=(byte) windSpeed;
		}
		
		tempBuffer[i++]=(byte) childLock;
		// filterNetTimeReset and comfort occupy slots that carry PM readings in a reply, so
		// parseData never updates them.
		tempBuffer[i++]=(byte) filterNetTimeReset;
		tempBuffer[i++]=(byte) comfort;
		
		tempBuffer[i++]=(byte) reserve17;
		tempBuffer[i++]=(byte) reserve18;
		
		//frame length
		tempBuffer[1]=(byte) i;
		// With 19 payload bytes, i ends at frameHeadLen+18, which is both the stored length and
		// the checksum index; tempBuffer[1] must be set first because makeSum's end index comes
		// from it.
		tempBuffer[i]=(byte) Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer),1,tempBuffer[1]-1);
		
		
		
		byte[] retbuf=new byte[i+1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, i+1);
		
		
		return retbuf;
	}

	@Override//对收到的返回信息进行解析
	public int parseData(byte[] data) {
		int ret=0,temp=0;

		int[] intBuf=CommonCode.byteArray2IntArray(data);
		
		if((ret=CommonCode.findSyncHead(intBuf))!=0)
		{
			return ret;
		}
		
		// The frame length is the checksum's index, so it can be no smaller than frameHeadLen;
		// this also keeps warningLength from going negative.
		if(intBuf[1]<head.frameHeadLen)
		{
			return emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
		}
		
		//check brand id and device type id
		if((ret=CommonCode.checkBrandIdAndDeviceType(intBuf,emBrandID.BRANDID_Hisense.getIntVlue(),emDeviceType.DEVICETYPE_Purifier.getIntVlue()))!=0)
		{
			return ret;
		}
		//check length
		if((intBuf[1]+1)>intBuf.length)
		{
			return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		}
		
		//check the sum
		if((ret=CommonCode.checkSum(intBuf))!=0)
		{
			return ret;
		}
		
		// The main message type sits at index 9 inside the header.
		int MainMsgType=intBuf[9];
		if((ret=CommonCode.checkMsgType(MainMsgType))!=0)
		{
			return ret;
		}
		
		//根据MainMsgType解析包后的数据
		if(MainMsgType==emMessageType.MESSAGETYPE_DeviceControl.getIntVlue()||
				MainMsgType==emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue()||
				MainMsgType==emMessageType.MESSAGETYPE_DeviceReportedWithAnswer.getIntVlue()
				)	
		{
			//信息内容的长度不能小于msgContentOfQueryLen
			if((intBuf[1]+1)<(head.frameHeadLen+msgContentOfQueryLen))
			{
				return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			// The length test guarantees that all 29 bytes read here, frameHeadLen-1 through
			// frameHeadLen+27, lie before the checksum.
			temp=head.frameHeadLen-1;
			reserve0=intBuf[temp++];
			power=intBuf[temp++];
			mode=intBuf[temp++];
			anion=intBuf[temp++];
			uvLamp=intBuf[temp++];
			timeOnEnable=intBuf[temp++];
			timeOnHour=intBuf[temp++];
			timeOnMinute=intBuf[temp++];
			reserved8=intBuf[temp++];
			
			timeOffEnable=intBuf[temp++];
			timeOffHour=intBuf[temp++];
			timeOffMinute=intBuf[temp++];
			reserved12=intBuf[temp++];
			windSpeed=intBuf[temp++];
			childLock=intBuf[temp++];
			// Two-byte readings are little-endian because Java evaluates the left temp++ first;
			// for example 0x2C then 0x01 gives 44 + 256 = 300.
			pm2_5=(intBuf[temp++]&0xff)+((intBuf[temp++]&0xff)<<8);
			pm10=(intBuf[temp++]&0xff)+((intBuf[temp++]&0xff)<<8);
			filterNetUsed=intBuf[temp++];
			filterNetRunHours=(intBuf[temp++]&0xff)+((intBuf[temp++]&0xff)<<8);
			dustSensorData=(intBuf[temp++]&0xff)+((intBuf[temp++]&0xff)<<8);
			temperatureHumidity=intBuf[temp++];
			smellSensorData=intBuf[temp++];
			
			// Bit 0 goes to smellSensorError and bits 1 and up to reserved26; temp advances only
			// on the second read, so both reads use the same byte.
			reserved26=(intBuf[temp]>>1);
			smellSensorError=intBuf[temp++]&0x1;
			reserved27=intBuf[temp++];
			reserved28=intBuf[temp++];
		}else if(MainMsgType==emMessageType.MESSAGETYPE_DeviceAbnormalReported.getIntVlue()){
		 
			// The report content runs from frameHeadLen up to, but not including, the checksum at
			// index intBuf[1]; with frameHeadLen 11 and a length byte of 14, three warning bytes
			// are copied.
			temp = head.frameHeadLen;
			warningLength = intBuf[1]-temp;
			System.arraycopy(intBuf, temp, warning, 0, warningLength);
			
		}else{
			return emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
		}
		
		return 0;
	}

	@Override
	public int initWithObject(BaseDeviceObject object) {

		// The superclass result is discarded and 0 is always returned.
		super.initWithObject(object);
		
		return 0;
	}

	
	
}
