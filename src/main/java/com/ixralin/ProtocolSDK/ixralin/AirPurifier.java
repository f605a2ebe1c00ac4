/*
 * Converts between a purifier's public state fields and protocol frames. packageQueryData builds a
 * query frame with one placeholder byte, packageControlData writes the settable fields into a
 * control frame, and parseData validates an incoming frame and copies its payload back into the
 * same fields. All three share the head object and one frame layout: the payload starts at index
 * frameHeadLen-1, byte 1 holds the frame length, and the checksum sits at the index equal to that
 * length, so a frame is length+1 bytes long. parseData runs its checks in a fixed order and
 * returns the first nonzero code, or 0 once the payload has been copied.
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
 * 净化器协议类
 *
 */
public class AirPurifier extends SmartAppliance implements BaseDeviceInterface{

	private static final long serialVersionUID = -22080714632243318L;

	public int reserve0;
	public int power;        //0.关闭，1.打开
	public int mode;		 //0.自动模式，1.静音模式，2.夜间模式
	public int anion;        //0.关闭，1.打开负离子发生器
	public int uvLamp;       //0.关闭，1.打开紫外灯杀菌
	public int timeOnEnable;  //0.无效 1.启用
	public int timeOnHour;    //多少时
	public int timeOnMinute;  //多少分
	public int timeOnSecond;  //多少秒钟后开
	public int timeOffEnable;  //0.无效 1.启用
	public int timeOffHour;		//关机时间
	public int timeOffMinute;	//关机时间
	public int timeOffSecond;	//关机时间
	public int windSpeed;  		//自动，高，中，低 0~3 风速
	public int childLock;   	//0.不锁独 1.锁定
	public int filterNetTimeReset;  //请求重置滤网时间 ，由0-1
	public int reserve15;
	public int reserve16;
	public int reserve17;
	public int pm2_5;	//pm2.5
	public int pm10;    //pm10
	public int filterNetUseFrequence;  //使用时间
	public int reserve23;
	
	/**
	 * Raw bytes of the last abnormal report. Only the first warningLength entries are meaningful,
	 * and a report longer than 200 bytes makes the copy in parseData throw.
	 */
	int[] warning = new int[200];
	int   warningLength;
	
	/**
	 * Minimum status payload. parseData reads exactly this many bytes: 15 single bytes, two 2-byte
	 * readings, then five more single bytes.
	 */
	final byte msgContentOfQueryLen = 24;
	/**
	 * Shared by both packaging methods. Each call sets the main message type before copying, so
	 * the head reflects only the last frame built.
	 */
	DeviceFrameHead head = new DeviceFrameHead(PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(), 
										       PubEnumDefine.emDeviceType.DEVICETYPE_Purifier.getIntVlue());

	@Override
	public byte[] packageQueryData() {
	
		byte[] tempBuffer = new byte[250];
		this.head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());
		
		// With a single placeholder byte at frameHeadLen-1, the checksum lands at index
		// frameHeadLen, which matches the length set here; the frame is frameHeadLen+1 bytes.
		this.head.setFrameLen(this.head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer, this.head);
		
		int index = this.head.frameHeadLen-1;
		tempBuffer[index++] = 0;        // placeholder

		// The upper bound for makeSum is read back from byte 1, so copyFrameHead must already have
		// written the frame length there.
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
		// Control payload is 19 single bytes in this order, and the cast keeps only the low 8 bits
		// of each field.
		tempBuffer[index++] = (byte)this.reserve0;
		tempBuffer[index++] = (byte)this.power;
		tempBuffer[index++] = (byte)this.mode;
		tempBuffer[index++] = (byte)this.anion;
		tempBuffer[index++] = (byte)this.uvLamp;
		tempBuffer[index++] = (byte)this.timeOnEnable;
		tempBuffer[index++] = (byte)this.timeOnHour;
		tempBuffer[index++] = (byte)this.timeOnMinute;
		tempBuffer[index++] = (byte)this.timeOnSecond;
		tempBuffer[index++] = (byte)this.timeOffEnable;
		tempBuffer[index++] = (byte)this.timeOffHour;
		tempBuffer[index++] = (byte)this.timeOffMinute;
		tempBuffer[index++] = (byte)this.timeOffSecond;
		tempBuffer[index++] = (byte)this.windSpeed;
		tempBuffer[index++] = (byte)this.childLock;
		tempBuffer[index++] = (byte)this.filterNetTimeReset;
		tempBuffer[index++] = (byte)this.reserve15;
		tempBuffer[index++] = (byte)this.reserve16;
		tempBuffer[index++] = (byte)this.reserve17;

		// The length is only known once the payload is written, so byte 1 is overwritten here.
		// After 19 bytes, index is frameHeadLen+18, which becomes both the stored length and the
		// checksum position.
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
		
		// Rejects a declared length shorter than the head before anything beyond the head is read.
		if (intBuf[1] < head.frameHeadLen) {
			ret = PubEnumDefine.emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
			return ret;
		}
	
		ret = CommonCode.checkBrandIdAndDeviceType(intBuf, PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(), PubEnumDefine.emDeviceType.DEVICETYPE_Purifier.getIntVlue());
		if (ret != 0) {
			return ret;
		}
		
		// The checksum sits at index length, so the buffer needs at least length+1 entries.
		if (intBuf[1]+1 > intBuf.length) {
			return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		}
		
		//checkSum
		ret = CommonCode.checkSum(intBuf);
		if (ret != 0) {
			return ret;
		}
		
		// Index 9 carries the main message type, which picks the payload layout that follows.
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
			
			// length+1 must reach frameHeadLen+24 so that the whole status payload and the
			// checksum are present.
			if (intBuf[1]+1 < head.frameHeadLen+msgContentOfQueryLen) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			int index = 0;
			index = this.head.frameHeadLen-1;
			// The status layout differs from the control layout: filterNetTimeReset is not read,
			// and the two particle readings follow childLock directly.
			this.reserve0 					= (intBuf[index++]);
			this.power 						= (intBuf[index++]);
			this.mode 						= (intBuf[index++]);
			this.anion 						= (intBuf[index++]);
			this.uvLamp 					= (intBuf[index++]);
			this.timeOnEnable				= (intBuf[index++]);
			this.timeOnHour 				= (intBuf[index++]);
			this.timeOnMinute 				= (intBuf[index++]);
			this.timeOnSecond 				= (intBuf[index++]);
			this.timeOffEnable			    = (intBuf[index++]);
			this.timeOffHour  		        = (intBuf[index++]);
			this.timeOffMinute 		        = (intBuf[index++]);
			this.timeOffSecond 		        = (intBuf[index++]); 
			this.windSpeed 				    = (intBuf[index++]);
			this.childLock 					= (intBuf[index++]);
			// Little-endian 16-bit reading, so bytes 0x2C then 0x01 give 0x012C = 300.
			this.pm2_5 						= ((intBuf[index+1] & 0xff) << 8) +  ((intBuf[index] &0xff));
			index += 2;
			this.pm10 						= ((intBuf[index+1] & 0xff) << 8) +  ((intBuf[index] &0xff));
			index += 2;
			this.filterNetUseFrequence 		= (intBuf[index++]);  
			this.reserve15 					= (intBuf[index++]);
			this.reserve16 					= (intBuf[index++]);
			this.reserve17 					= (intBuf[index++]);
			this.reserve23 					= (intBuf[index++]);
			
		} else if (MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceAbnormalReported.getIntVlue()) {
			
			// Warning bytes start at frameHeadLen and stop before the checksum at index length.
			// The earlier head-length check keeps warningLength at zero or more.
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
		super.initWithObject(object);
		return 0;
	}

}
