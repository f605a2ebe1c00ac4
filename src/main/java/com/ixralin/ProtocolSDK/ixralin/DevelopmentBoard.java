/*
 * Maps a development board's LED, colour, sensor and key fields to and from protocol frames.
 * packageQueryData builds a query with one placeholder byte, and packageControlData writes 12
 * settable bytes starting at frameHeadLen-1. parseData checks the sync head, length, brand and
 * device type, checksum and message type, in that order, before copying an 18-byte status payload
 * or an abnormal report into fields. The shared head is rewritten by each packaging call, and the
 * checksum is placed at the index stored in byte 1.
 */
package com.ixralin.ProtocolSDK.ixralin;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.ConvertInfo;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

/**
 * 开发板协议类
 *
 */
public class DevelopmentBoard extends SmartAppliance implements BaseDeviceInterface{

	private static final long serialVersionUID = -8004566246963156749L;

	public int reserve0;
	public int led1;
	public int led2;
	public int led3;
	public int led4;
	public int ledSwitch;  //开关总的
	public int ledR;
	public int ledG;
	public int ledB;
	public int reserved9;
	public int reserved10;
	public int reserved11;
	public int temprature;
	public int wetness;   	//湿度
	public int ntcTemprature;
	public int key1;
	public int key2;
	public int key3;
	public int key4;
	public int fault;
	public int reserved13;
	

	/**
	 * Bytes of the last abnormal report; only the first warningLength entries are meaningful.
	 */
	int[] warning = new int[200];
	int   warningLength;
	
	/**
	 * Status payload size: nine LED and colour bytes, three sensor bytes, four keys, fault and one
	 * reserved byte.
	 */
	final byte msgContentOfQueryLen = 18;
	DeviceFrameHead head = new DeviceFrameHead(PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(), 
											   PubEnumDefine.emDeviceType.DEVICETYPE_DevelopmentBoard.getIntVlue());

	@Override
	public byte[] packageQueryData() {
	
		byte[] tempBuffer = new byte[250];
		this.head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());
		
		// With a single placeholder payload byte, the checksum lands at index frameHeadLen,
		// matching the length set here.
		this.head.setFrameLen(this.head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer, this.head);
		
		int index = this.head.frameHeadLen-1;
		tempBuffer[index++] = 0;        // placeholder

		tempBuffer[index] = (byte)Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer), 1, tempBuffer[1]-1);
	
		byte[] retbuf = new byte[index+1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, index+1);
		
		return retbuf;
	}

	@Override
	public byte[] packageControlData() {

		int index = 0;
		byte[] tempBuffer = new byte[250];
		
		this.head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue());
		CommonCode.copyFrameHead(tempBuffer, this.head);
		
		index = this.head.frameHeadLen-1;
		// Twelve control bytes. The last three reserved fields occupy the slots that status frames
		// use for sensor readings.
		tempBuffer[index++] = (byte)this.reserve0;
		tempBuffer[index++] = (byte)this.led1;
		tempBuffer[index++] = (byte)this.led2;
		tempBuffer[index++] = (byte)this.led3;
		tempBuffer[index++] = (byte)this.led4;
		tempBuffer[index++] = (byte)this.ledSwitch;
		tempBuffer[index++] = (byte)this.ledR;
		tempBuffer[index++] = (byte)this.ledG;
		tempBuffer[index++] = (byte)this.ledB;
		tempBuffer[index++] = (byte)this.reserved9;
		tempBuffer[index++] = (byte)this.reserved10;
		tempBuffer[index++] = (byte)this.reserved11;

		// After 12 bytes, index is frameHeadLen+11, and that value becomes both the declared
		// length and the checksum position.
		tempBuffer[1] = (byte)index;
		tempBuffer[index] = (byte)Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer), 1, tempBuffer[1]-1);
			
		byte[] retbuf = new byte[index+1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, index+1);
		
		return retbuf;
	}

	@Override
	public int parseData(byte[] data) {
		int[] intBuf = CommonCode.byteArray2IntArray(data);
		int ret = 0;
		
		ret = CommonCode.findSyncHead(intBuf);
		if (ret != 0) {
			return ret;
		}
		
		if (intBuf[1] < head.frameHeadLen) {
			ret = PubEnumDefine.emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
			return ret;
		}
	
		ret = CommonCode.checkBrandIdAndDeviceType(intBuf, PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(), PubEnumDefine.emDeviceType.DEVICETYPE_DevelopmentBoard.getIntVlue());
		if (ret != 0) {
			return ret;
		}
		
		// A checksum at index length needs length+1 entries in the buffer.
		if (intBuf[1]+1 > intBuf.length) {
			return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		}
		
		//checkSum
		ret = CommonCode.checkSum(intBuf);
		if (ret != 0) {
			return ret;
		}
		
		int MainMsgType = intBuf[9];
		
		ret = CommonCode.checkMsgType(MainMsgType);
		if (ret != 0) {
			return ret;
		}
		
		ConvertInfo cInfo = new ConvertInfo();
		CommonCode.fillDeviceInfo(cInfo, intBuf);
		
		if (MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue() || 
			MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue() || 
			MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceReportedWithAnswer.getIntVlue()) {
			
			// length+1 must reach frameHeadLen+18 so that all 18 status bytes and the checksum are
			// present.
			if (intBuf[1]+1 < head.frameHeadLen+msgContentOfQueryLen) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			int index = 0;
			index = this.head.frameHeadLen-1;
			this.reserve0 					= (intBuf[index++]);
			this.led1 						= (intBuf[index++]);
			this.led2 						= (intBuf[index++]);
			this.led3 						= (intBuf[index++]);
			this.led4 						= (intBuf[index++]);
			this.ledSwitch					= (intBuf[index++]);
			this.ledR 						= (intBuf[index++]);
			this.ledG 						= (intBuf[index++]);
			this.ledB 						= (intBuf[index++]);
			// Status frames put the three sensor readings where control frames carry reserved9 to
			// reserved11, so those reserved fields are never read back here.
			this.temprature			    	= (intBuf[index++]);
			this.wetness  		        	= (intBuf[index++]);
			this.ntcTemprature		        = (intBuf[index++]); 
			this.key1 				     	= (intBuf[index++]);
			this.key2 					   	= (intBuf[index++]);
			this.key3 					    = (intBuf[index++]);  
			this.key4  						= (intBuf[index++]);
			this.fault 						= (intBuf[index++]);
			this.reserved13 				= (intBuf[index++]);
			
		} else if (MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceAbnormalReported.getIntVlue()) {
			
			// Starts one byte later than the status payload and stops before the checksum; a
			// report over 200 bytes makes the arraycopy throw.
			int index = this.head.frameHeadLen;
			this.warningLength = intBuf[1]-index;
			
			System.arraycopy(intBuf, index, this.warning, 0, this.warningLength);
			
		} else {
			return PubEnumDefine.emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
		}
		return ret;
	}
	
	@Override
	public int initWithObject(BaseDeviceObject object) {
		// Returns 0 after delegating, regardless of the superclass result.
		super.initWithObject(object);
		return 0;
	}

}
