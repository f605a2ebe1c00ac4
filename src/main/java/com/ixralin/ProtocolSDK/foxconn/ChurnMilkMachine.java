/*
 * Encodes and decodes frames for a Foxconn milk-churning appliance, keeping the device state in
 * public int fields. packageQueryData and packageControlData both set a message type on the shared
 * head object and copy it into a scratch buffer. Each then writes a payload starting at index
 * frameHeadLen-1, puts the frame length in byte 1, ends with a checksum, and returns only the
 * bytes used. parseData runs the reverse path: it checks the sync head, length, brand and device
 * type, and checksum through CommonCode, then copies payload bytes back into the same fields that
 * packageControlData sends.
 */
package com.ixralin.ProtocolSDK.foxconn;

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

public class ChurnMilkMachine extends SmartAppliance implements BaseDeviceInterface{
  
	private static final long serialVersionUID = -22080714632243318L;
	
	/*
	 * 设备状态
	 */
	public int reserve0;
	
	/*****************************************
	 * 设备开始控制
	 */
	//0--关机， 1--启动
	public int start;

	/*****************************************
	 * 加热模式
	 */
	public int mode;
	
	/*****************************************
	 * 奶的浓度
	 */
	public int concentration;
	
	/*****************************************
	 * 奶量(充填容量)
	 */
	public int waterVolume;
	
	/*****************************************
	 * 选择水温
	 */
	public int waterTemperature;
	
	/*****************************************
	 * 自动清洗功能(童锁)
	 */
	//1--奶量杯锁定， 0--不锁定
	public int autoWash;
	
	/*****************************************
	 * 预留
	 */
	public int reserved7;
	public int reserved8;
	public int reserved9;
	public int reserved10;
	public int reserved11;
	public int reserved12;
	public int reserved13;
	public int reserved14;
	public int reserved15;
	
	
	/***************************************
	 * 奶量杯安装提示
	 */
	public int waterCupException;
	
	/***************************************
	 * 加热管异常
	 */
	public int electricTubeException;

	/***************************************
	 * 超出机器最大加热量
	 */
	public int maxMachineException;
	
	/***************************************
	 * 漏水
	 */
	public int leakWaterException;
	
	/***************************************
	 * 漏奶
	 */
	public int leakMilkException;
	
	//查询指令帧中信息内容的长度
	final byte msgContentOfQueryLen = 14;
	
	/**
	 * Shared header template whose message type is changed by each package method before copying,
	 * so overlapping calls on one instance can mix message types.
	 */
	DeviceFrameHead head=new DeviceFrameHead(
			emBrandID.BRANDID_Foxconn.getIntVlue(), 
			emDeviceType.DEVICETYPE_ChurnMilkMachine.getIntVlue());

	//打包发送数据
	
	

	@Override
	public byte[] packageQueryData() {
		int i=0;
		// Scratch buffer larger than any frame built here; only the first i+1 bytes are returned.
		byte[] tempBuffer=new byte[250];

	
		//set protocal head (header length is 11)
		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());
		// For a query the frame length equals frameHeadLen, which is also the checksum's index,
		// since the single query byte sits at frameHeadLen-1.
		head.setFrameLen(head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer,head);

		//set Query Stat
		i=head.frameHeadLen-1;
		tempBuffer[i++]=0x00;
		
		//checksum over bytes 1 .. frame length - 1 (frame length is at index 1)
		tempBuffer[i]=(byte) Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer),1,tempBuffer[1]-1);
		
		// With frameHeadLen 11 the query byte lands at index 10 and the checksum at 11, giving a
		// 12-byte frame.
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
		// The payload starts at frameHeadLen-1, the same offset parseData reads from; each value
		// is cast to byte, so only its low 8 bits are sent (300 goes out as 44).
		tempBuffer[i++]=(byte) reserve0;
		
	
		tempBuffer[i++]=(byte) start;
		tempBuffer[i++]=(byte) mode;
		tempBuffer[i++]=(byte) concentration;
		tempBuffer[i++]=(byte) waterVolume;
		tempBuffer[i++]=(byte) waterTemperature;
		tempBuffer[i++]=(byte) autoWash;
		
		// Nine reserved bytes follow the seven named ones, giving 16 payload bytes, so i ends at
		// frameHeadLen+15.
		tempBuffer[i++]=(byte) reserved7;
		tempBuffer[i++]=(byte) reserved8;
		tempBuffer[i++]=(byte) reserved9;
		tempBuffer[i++]=(byte) reserved10;
		tempBuffer[i++]=(byte) reserved11;
		tempBuffer[i++]=(byte) reserved12;
		tempBuffer[i++]=(byte) reserved13;
		tempBuffer[i++]=(byte) reserved14;
		tempBuffer[i++]=(byte) reserved15;
		
		//frame length
		tempBuffer[1]=(byte) i;
		// The length byte must be written before this line because makeSum takes its end index
		// from tempBuffer[1]; that length is the checksum's own index, so the frame is i+1 bytes
		// long.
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
		
		// Index 1 holds the frame length, that is, the index of the checksum byte; a value below
		// frameHeadLen cannot hold a header.
		if(intBuf[1]<head.frameHeadLen)
		{
			return emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
		}
		
		//check brand id and device type id
		if((ret=CommonCode.checkBrandIdAndDeviceType(intBuf,emBrandID.BRANDID_Foxconn.getIntVlue(),emDeviceType.DEVICETYPE_ChurnMilkMachine.getIntVlue()))!=0)
		{
			return ret;
		}
		//check length
		if((intBuf[1]+1)>intBuf.length)
		{
			// The frame spans indices 0 through intBuf[1], so it needs intBuf[1]+1 entries; a
			// shorter array means bytes were lost.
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
				
				// Reading starts at frameHeadLen-1, mirroring packageControlData; the length test
				// guarantees that the 14 bytes read, frameHeadLen-1 through frameHeadLen+12, lie
				// before the checksum.
				temp=head.frameHeadLen-1;
				
				reserve0=intBuf[temp++];
				
				start=intBuf[temp++];
				mode=intBuf[temp++];
				concentration=intBuf[temp++];
				
				waterVolume=intBuf[temp++];
				waterTemperature=intBuf[temp++];
				autoWash=intBuf[temp++];
				reserved7=intBuf[temp++];
				reserved8=intBuf[temp++];
				reserved9=intBuf[temp++];
				reserved10=intBuf[temp++];
				reserved11=intBuf[temp++];
				reserved12=intBuf[temp++];
				
				// The byte after reserved12 holds five status bits, bit 0 to bit 4, so reserved13
				// to reserved15 keep their last values; for example 0x0A sets
				// electricTubeException and leakWaterException to 1 and the other three to 0.
				waterCupException=intBuf[temp]&0x1;
				electricTubeException=(intBuf[temp]>>1)&0x1;
				maxMachineException=(intBuf[temp]>>2)&0x1;
				leakWaterException=(intBuf[temp]>>3)&0x1;
				leakMilkException=(intBuf[temp++]>>4)&0x1;
			}else if(MainMsgType==emMessageType.MESSAGETYPE_DeviceAbnormalReported.getIntVlue()){
		
				// An abnormal report needs only one content byte plus the checksum.
				if((intBuf[1]+1)<(head.frameHeadLen+2))
				{
					return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
				}
				
				// Here the status byte sits at frameHeadLen rather than frameHeadLen-1, with the
				// same bit layout as in the status reply.
				temp=head.frameHeadLen;
				
				waterCupException=intBuf[temp]&0x1;
				electricTubeException=(intBuf[temp]>>1)&0x1;
				maxMachineException=(intBuf[temp]>>2)&0x1;
				leakWaterException=(intBuf[temp]>>3)&0x1;
				leakMilkException=(intBuf[temp++]>>4)&0x1;
			}else{
				// Every failing check returns before any field is written, so a rejected frame
				// leaves the state unchanged.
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
