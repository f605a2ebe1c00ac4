/*
 * Encodes and decodes smart-socket frames whose first payload byte is a sub-command: control
 * settings, one timer entry, or pass-through data. subMsgType picks the layout in the packaging
 * methods, and parseData overwrites it from index 10 of each incoming frame, so it must be set
 * again before packaging after a parse. The 32 timer objects are created up front and serialize
 * themselves through toBytes and toObject, each of which returns the next buffer index. After the
 * common checks, parseData accepts only specific pairs of sub-command and main message type and
 * returns a message-type error for the rest.
 */
package com.ixralin.ProtocolSDK.ixralin;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

/**
 * 智能插座协议类
 */

public class SmartSocket extends SmartAppliance implements BaseDeviceInterface{
	
	private static final long serialVersionUID = 2848104822505535086L;

	/**
	 * packageControlData switches on the literal values 1 to 3, so renumbering these constants
	 * desynchronizes the switch.
	 */
	public static enum emSubCmd {
		SubCmd_ControlSet(1),
		SubCmd_TimerSet(2),
		SubCmd_Transmit(3),
		;
		
		private int intVlue;
        private emSubCmd(int intVlue) {
            this.intVlue = intVlue;
        }
        public int getIntVlue() {
            return this.intVlue;
        }
	}
	
	private DeviceFrameHead head;
	/**
	 * Slot count; it bounds timerIndex and sets the expected size of a full timer query reply.
	 */
	private final int MAX_TIMER_COUNT = 32;
	public int subMsgType;
	
	public int socketAction;        //控制插座动作，继电器对光耦电平
	public int socketKeepSeconds;   // 插座动作将保持的时间，单位是秒；0表示一直持续到下一个命令为止；
	public int usbAction;             // USB口控制动作，参见socketAction
	public int usbKeepSeconds;        // USB口动作保持的时间；0表示一直持续到下一个命令为止；
	public int   socketTypeId;
	public double temprature;       // 当前温度值，除以100，确保小数点后两位
	

	public boolean  tempratureAlarm;        // 过温告警
	public boolean   usbProtected;              // USB口过流保护
	
	public boolean   key1;
	public boolean   key2;
	public boolean   key3;
	public boolean   key4;
	public boolean   led1;
	public boolean   led2;
	public boolean   led3;
	public boolean   led4;
	
	public Timer[] timer = new Timer[MAX_TIMER_COUNT];

	/**
	 * Slot addressed by a TimerSet control frame. Packaging returns null outside 0..31, and
	 * parsing sets it from the frame.
	 */
	public int   timerIndex;
	public int   transmitReserved = 0;
	/**
	 * Count of transmitData entries to send or expect. parseData uses the current value rather
	 * than one from the frame, so this count and a large enough transmitData must be set before
	 * parsing a Transmit frame.
	 */
	public int        transmitDataLen;
	public int[]      transmitData;
	
	public SmartSocket() {
		super();
		
		// Every slot is filled so that toBytes and toObject can be called on any index without
		// null checks.
		for (int i = 0; i < this.timer.length; i++) {
			timer[i] = new Timer();
		}
		this.head = new DeviceFrameHead(PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(), PubEnumDefine.emDeviceType.DEVICETYPE_DeLanSmartSocket.getIntVlue());
	}
	
	@Override
	public byte[] packageQueryData() {
	
		byte[] tempBuffer = new byte[250];
		
		// Only ControlSet and TimerSet have a query form; any other subMsgType yields null instead
		// of a frame.
		if (this.subMsgType != emSubCmd.SubCmd_ControlSet.getIntVlue() &&
			this.subMsgType != emSubCmd.SubCmd_TimerSet.getIntVlue()) {
			return null;
		}

		this.head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());
		this.head.setFrameLen(this.head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer, this.head);
		
		int index = this.head.frameHeadLen-1;
		// The sub-command is the only payload byte, so the checksum goes at frameHeadLen, matching
		// the length set above.
		tempBuffer[index++] = (byte)this.subMsgType;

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
		// Each case writes the sub-command first, and the checksum goes wherever index ends up.
		switch(this.subMsgType) {
			case 1://emSubCmd.SubCmd_ControlSet
				tempBuffer[index++] = (byte)this.subMsgType;
				tempBuffer[index++] = (byte)this.socketAction;  //控制插座动作，继电器对光耦电平
				// int2ByteArray returns the index after what it wrote, and the next write
				// continues from there.
				index = Utilities.int2ByteArray(socketKeepSeconds, tempBuffer, index);
				tempBuffer[index++] = (byte)this.usbAction;
				index = Utilities.int2ByteArray(usbKeepSeconds, tempBuffer, index);
				break;
				
			case 2://emSubCmd.SubCmd_TimerSet
				tempBuffer[index++] = (byte)this.subMsgType;
				// An out-of-range slot returns null before any length or checksum is written.
				if (this.timerIndex >=0 && this.timerIndex < MAX_TIMER_COUNT) {
					tempBuffer[index++] = (byte)this.timerIndex;
					index = this.timer[timerIndex].toBytes(tempBuffer, index);
				} else {
					return null;
				}
				
				break;
				
			case 3:{//emSubCmd.SubCmd_Transmit
				tempBuffer[index++] = (byte)this.subMsgType;
				tempBuffer[index++] = (byte)this.transmitReserved;
				int temp = 0;
				// Each entry is truncated to one byte. transmitData must hold at least
				// transmitDataLen entries, and the whole frame must fit the 250-byte buffer.
				while(temp < this.transmitDataLen) {
					tempBuffer[index++] = (byte)this.transmitData[temp++];
				}

				break;
				}
			// An unknown subMsgType adds no payload, leaving the checksum at frameHeadLen-1
			// directly after the head.
			default:break;
		}
		
		tempBuffer[1] = (byte)index;
		tempBuffer[index] = (byte)Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer), 1, index-1);
			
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
	
		ret = CommonCode.checkBrandIdAndDeviceType(intBuf, PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(), 
																			PubEnumDefine.emDeviceType.DEVICETYPE_DeLanSmartSocket.getIntVlue());
		if (ret != 0) {
			return ret;
		}
		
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
		
		// The sub-command is stored before the pair is validated, so even a rejected frame
		// replaces subMsgType.
		this.subMsgType = intBuf[10];
		if (this.subMsgType == emSubCmd.SubCmd_ControlSet.getIntVlue() && 
				(MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue() ||
				 MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue())) {
			
			// The status payload is 16 bytes: two action bytes, two 4-byte durations, two 2-byte
			// values and two flag bytes; the extra 1 is the checksum.
			if (intBuf[1]+1 < head.frameHeadLen+1+16) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			int index = this.head.frameHeadLen;
			// 设备返回0/非0，转换为动作值3/4
			if (intBuf[index++] == 0) {
				socketAction = 0x3;
			} else {
				socketAction = 0x4;
			}
			
			if (intBuf[index++] == 0) {
				usbAction = 0x3;
			} else {
				usbAction = 0x4;
			}
			
			// Parse order differs from packaging: both action bytes come first, then both
			// durations.
			socketKeepSeconds = Utilities.intArray2Int(intBuf, index);
			index += 4;
			usbKeepSeconds = Utilities.intArray2Int(intBuf, index);
			index += 4;
			
			// Low byte first. Because << binds tighter than |, this is low | (high << 8).
			socketTypeId = (intBuf[index] | intBuf[index+1] << 8);
			index += 2;
			// Value is in hundredths of a degree, so bytes 0xC4 then 0x09 give 2500, stored as
			// 25.0.
			this.temprature = (intBuf[index] | intBuf[index+1] << 8) / 100.0;
			index += 2;

			// Only the second read advances index, so both flags come from one byte: bit 0 is the
			// over-temperature alarm and bit 1 is USB protection.
			tempratureAlarm = (intBuf[index] & 0x1) > 0;
			usbProtected    = (intBuf[index++] & 0x2) > 0;

			// Bits 0 to 3 of this byte are keys 1 to 4, and bits 4 to 7 are LEDs 1 to 4.
			key1  = ((intBuf[index] & 0x1) > 0);
			key2  = ((intBuf[index] & 0x2) > 0);
			key3  = ((intBuf[index] & 0x4) > 0);
			key4  = ((intBuf[index] & 0x8) > 0);
			led1  = ((intBuf[index] & 0x10) > 0);
			led2  = ((intBuf[index] & 0x20) > 0);
			led3  = ((intBuf[index] & 0x40) > 0);
			led4  = ((intBuf[index++] & 0x80) > 0);

		} else if (this.subMsgType == emSubCmd.SubCmd_TimerSet.getIntVlue() &&
				   MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue()) {
			
			// The length check allows six bytes for each of the 32 slots plus the checksum. Slots
			// are then filled in order starting at frameHeadLen.
			if (intBuf[1]+1 < head.frameHeadLen + MAX_TIMER_COUNT*6+1) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			int index = this.head.frameHeadLen;
			for (int i=0; i<this.timer.length; i++) {
				index = timer[i].toObject(intBuf, index);
			}
		
		} else if (this.subMsgType == emSubCmd.SubCmd_TimerSet.getIntVlue() &&
				   MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue()) {
			
			// Needs one slot-index byte, one six-byte timer and the checksum.
			if (intBuf[1]+1 < head.frameHeadLen + 1+6+1) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			int index = this.head.frameHeadLen;
			// Rejects an index outside 0..31 before it is used to pick a timer.
			if (intBuf[index] < 0 || intBuf[index] >= MAX_TIMER_COUNT) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
			}
			this.timerIndex = intBuf[index];
			
			index = timer[this.timerIndex].toObject(intBuf, index + 1);

		} else if (this.subMsgType == emSubCmd.SubCmd_Transmit.getIntVlue() &&
				   MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue()) {
			// Checked against the current transmitDataLen: one reserved byte, the data, then the
			// checksum.
			if (intBuf[1]+1 < head.frameHeadLen+this.transmitDataLen+2) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
		
			int index = this.head.frameHeadLen;
			this.transmitReserved = intBuf[index++];
			System.arraycopy(intBuf, index, this.transmitData, 0, this.transmitDataLen);
		
		} else {
			// Any other pairing, such as ControlSet in a reported-with-answer frame, is a
			// message-type error.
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
