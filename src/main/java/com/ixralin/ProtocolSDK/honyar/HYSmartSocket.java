/*
 * Packs and parses binary frames for a socket with a relay, a USB output, timers and a
 * pass-through channel. Each outgoing frame is built in a 250-byte scratch buffer: the shared head
 * object is copied in, the sub-command chosen by subMsgType and its payload follow, byte 1 carries
 * the length, and a checksum closes the frame before it is copied to an exact-size array.
 * parseData checks the sync head, length, brand and device type, checksum and message type in
 * turn. It then dispatches on the sub-command byte to refresh the status fields, the timers list
 * or the pass-through data. Callers must set subMsgType, and for timers or pass-through the
 * related fields, before packing.
 */
package com.ixralin.ProtocolSDK.honyar;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

import java.util.ArrayList;

// 智能插座的设备描述
public class HYSmartSocket extends SmartAppliance implements BaseDeviceInterface {

	/**  */
	private static final long serialVersionUID = 2848104822505535086L;

	public int socketTypeId; // 插座类型
	public double temprature; // 温度
	public boolean tempratureAlarm; // 温度告警
	public boolean usbProtected; // USB保护标志
	/**
	 * When parsed from a ControlSet reply, this holds 3 for a zero byte and 4 for any other value,
	 * not the raw byte; when packing, its low 8 bits are sent as they are.
	 */
	public int socketAction; // 插座继电器动作
	public int usbAction; // USB继电器动作
	/**
	 * Packed with Utilities.int2ByteArray and parsed with intArray2Int; parseData advances four
	 * positions for each keep time.
	 */
	public int socketKeepSeconds; // 插座动作保持时间，延时通断
	public int usbKeepSeconds; // USB动作保持时间，延时通断
	/**
	 * key1 to key4 map to bits 0 to 3 and led1 to led4 to bits 4 to 7 of one status byte, so 0x21
	 * sets key1 and led2.
	 */
	public boolean key1; // Key状态
	public boolean key2; // Key状态
	public boolean key3; // Key状态
	public boolean key4; // Key状态
	public boolean led1; // LED状态
	public boolean led2; // LED状态
	public boolean led3; // LED状态
	public boolean led4; // LED状态
	/**
	 * Valid for packing only from 0 to 31 or as 255; 255 picks the last entry of timers.
	 */
	public int timerIndex; // 定时器编号

	/**
	 * The values match the sub-command byte at index 10 and the case labels in packageControlData.
	 */
	public static enum emSubCmd {

		SubCmd_ControlSet(0x01), // 智能插座设置控制
		SubCmd_TimerSet(0x02), // 智能插座事件设置
		SubCmd_Transmit(0x03); // 智能插座透传帧

		private int intVlue;

		private emSubCmd(int intVlue) {
			this.intVlue = intVlue;
		}

		public int getIntVlue() {
			return intVlue;
		}
	}

	/**
	 * Bounds the timer index when packing (0 to 31) and the timer number carried by each parsed
	 * timer block.
	 */
	private final int MAX_TIMER_COUNT = 32;// 最大定时器个数

	/**
	 * Parsing TimerSet reuses these objects in order, appends new ones and trims the rest, so list
	 * position follows the order of blocks in the last reply.
	 */
	public ArrayList<HYTimer> timers = new ArrayList<HYTimer>();
	public int transmitReserved = 0; // 预留为0x00
	/**
	 * Must be set, together with transmitData, before packing or parsing a pass-through frame;
	 * parsing uses it as the expected payload length rather than reading a length from the frame.
	 */
	public int transmitDataLen; // int[] transmitData 的长度
	public int transmitData[]; // 透传数据

	/**
	 * One header per instance; each package call overwrites its main message type, so the last
	 * call decides the type left in it.
	 */
	private DeviceFrameHead head = new DeviceFrameHead(
			PubEnumDefine.emBrandID.BRANDID_HonYar.getIntVlue(), 
			PubEnumDefine.emDeviceType.DEVICETYPE_HonyarSmartSocket.getIntVlue());

	public int subMsgType;// 子命令类型，见emSubCmd

	/**
	 * 查询设备状态报文包<br>
	 * 需要先填充subMsgType 参数<br>
	 * 
	 * @return
	 * @see BaseDeviceInterface#packageQueryData()
	 */
	@Override
	public byte[] packageQueryData() {

		// Only ControlSet and TimerSet can be queried; any other value, including pass-through,
		// yields null.
		if (this.subMsgType != emSubCmd.SubCmd_ControlSet.getIntVlue()
				&& this.subMsgType != emSubCmd.SubCmd_TimerSet.getIntVlue()) {
			return null;
		}

		int frameLen = 0;
		byte tempBuffer[] = new byte[250];

		this.head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());

		// The frame length is set to just the head length, so the sub type written next overwrites
		// index frameHeadLen - 1, the last head position.
		this.head.setFrameLen((frameLen = this.head.frameHeadLen));

		// 复制帧头部
		CommonCode.copyFrameHead(tempBuffer, this.head);

		tempBuffer[frameLen - 1] = (byte) (this.subMsgType);

		frameLen += 1;

		// The checksum goes at index frameHeadLen, one past the sub type. The sum covers indices
		// from 1 up to one below the length value in byte 1, and the cast keeps its low 8 bits.
		tempBuffer[frameLen - 1] = (byte) Utilities.makeSum(
				CommonCode.byteArray2IntArray(tempBuffer), 
				1,
				tempBuffer[1] - 1);

		// 新建立一个
		byte[] retbuf = new byte[frameLen];
		// Returns frameHeadLen + 1 bytes: the head with the sub type, then the checksum.
		System.arraycopy(tempBuffer, 0, retbuf, 0, frameLen);

		return retbuf;
	}

	/**
	 * 控制设备报文包<br>
	 * 需要先填充subMsgType 参数<br>
	 * 
	 * @return
	 * @see BaseDeviceInterface#packageControlData()
	 */
	@Override
	public byte[] packageControlData() {
		byte tempBuffer[] = new byte[250];
		int index, j;

		this.head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue());

		// 复制帧头部
		CommonCode.copyFrameHead(tempBuffer, this.head);

		// The payload starts at index 10, the sub-command position that parseData reads.
		index = 10;

		// 判断具体的类型
		switch (this.subMsgType) {
			case 1:// SubCmd_ControlSet:
				tempBuffer[index++] = (byte) this.subMsgType;

				// Each action byte is followed by its keep time, written by int2ByteArray, which
				// returns the index after the bytes it wrote.
				tempBuffer[index++] = (byte) this.socketAction;
				index = Utilities.int2ByteArray(socketKeepSeconds, tempBuffer, index);

				tempBuffer[index++] = (byte) this.usbAction;
				index = Utilities.int2ByteArray(usbKeepSeconds, tempBuffer, index);

				break;
			case 2:// 定时器设置
				// 定时器个数有限
				if ((!(this.timerIndex >= 0 && this.timerIndex < MAX_TIMER_COUNT))
						&& !(this.timerIndex == 255)) {
					return null;
				}
				tempBuffer[index++] = (byte) this.subMsgType;

				tempBuffer[index++] = (byte) this.timerIndex;// 定时器编号
				HYTimer t;
				// 255取最后一个定时器
				if (this.timerIndex != 255) {
					// timers must already hold an entry at timerIndex, or at least one entry for
					// 255, or get throws IndexOutOfBoundsException.
					t = this.timers.get(this.timerIndex);
				} else {
					t = this.timers.get(this.timers.size() - 1);
				}
				// Layout: sub type at 10, timer number at 11, the 38 timer bytes at 12 to 49,
				// leaving index at 50 where the checksum goes.
				index = t.toBytes(tempBuffer, index);
				break;
			case 3:// 透传
				tempBuffer[index++] = (byte) this.subMsgType;
				tempBuffer[index++] = (byte) this.transmitReserved;
				// Copies transmitDataLen values, keeping the low 8 bits of each; transmitData must
				// hold at least that many, and the whole frame must fit the 250-byte buffer.
				for (j = 0; j < this.transmitDataLen;) {
					tempBuffer[index++] = (byte) this.transmitData[j++];
				}
				break;
			// An unknown sub type produces a head-only frame, with the checksum at index 10.
			default:
				break;
		}

		// 帧长度
		tempBuffer[1] = (byte) index;

		// 和校验，不包含同步头,不包括校验码
		tempBuffer[index] = (byte) Utilities.makeSum(
				CommonCode.byteArray2IntArray(tempBuffer), 
				1,
				index - 1);

		// 新建立一个
		byte[] retbuf = new byte[index + 1];
		// The length in byte 1 excludes the checksum, so the returned array is index + 1 bytes
		// long.
		System.arraycopy(tempBuffer, 0, retbuf, 0, index + 1);

		return retbuf;
	}

	/**
	 * 解析设备数据
	 * 
	 * @param data
	 * @return 成功为0，否则为错误码
	 * @see BaseDeviceInterface#parseData(byte[])
	 */
	@Override
	public int parseData(byte[] data) {
		int ret = 0;
		int[] intBuf = CommonCode.byteArray2IntArray(data);

		// 同步头
		if ((ret = CommonCode.findSyncHead(intBuf)) != 0) {
			return ret;
		}

		// Rejects a declared length shorter than the head before anything past the head is read.
		if (intBuf[1] < this.head.frameHeadLen) {
			return PubEnumDefine.emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
		}

		// 品牌和设备类型
		if ((ret = CommonCode.checkBrandIdAndDeviceType(intBuf,
				PubEnumDefine.emBrandID.BRANDID_HonYar.getIntVlue(),
				PubEnumDefine.emDeviceType.DEVICETYPE_HonyarSmartSocket.getIntVlue())) != 0) {
			return ret;
		}

		// Byte 1 counts everything before the checksum, so the buffer needs that many entries plus
		// one; this check must pass before the checksum is verified.
		if (intBuf[1] + 1 > intBuf.length) {
			return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		}

		// 和校验
		if ((ret = CommonCode.checkSum(intBuf)) != 0) {
			return ret;
		}

		int mainMsgType = intBuf[9];
		if ((ret = CommonCode.checkMsgType(mainMsgType)) != 0) {
			return ret;
		}

		this.subMsgType = intBuf[10];

		if (this.subMsgType == emSubCmd.SubCmd_ControlSet.getIntVlue()
				&& (mainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue()
				|| mainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue())) {
			// A ControlSet reply needs 16 payload bytes after offset 11 and the checksum: 2 action
			// bytes, 4 + 4 keep seconds, 2 type, 2 temperature, and 1 byte each for flags and
			// keys/LEDs.
			if (intBuf[1] + 1 < this.head.frameHeadLen + 17) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			int p = this.head.frameHeadLen;

			// A zero action byte maps to 3 and any other value maps to 4.
			if (intBuf[p++] == 0) {
				this.socketAction = 3;
			} else {
				this.socketAction = 4;
			}
			if (intBuf[p++] == 0) {
				this.usbAction = 3;
			} else {
				this.usbAction = 4;
			}

			this.socketKeepSeconds = Utilities.intArray2Int(intBuf, p);
			p += 4;
			this.usbKeepSeconds = Utilities.intArray2Int(intBuf, p);
			p += 4;

			// 低字节在前
			this.socketTypeId = intBuf[p] | intBuf[p + 1] << 8;
			p += 2;

			// Same byte order, in hundredths: 0x0A then 0x09 give 2314, stored as 23.14.
			this.temprature = (intBuf[p] | intBuf[p + 1] << 8) / 100.0;
			p += 2;

			// One flag byte: bit 0 is the temperature alarm and bit 1 is the USB protection; p
			// moves on only after the second read.
			this.tempratureAlarm = (intBuf[p] & 0x01) > 0;
			this.usbProtected = (intBuf[p++] & 0x02) > 0;

			this.key1 = (intBuf[p] & 0x01) > 0;
			this.key2 = (intBuf[p] & 0x02) > 0;
			this.key3 = (intBuf[p] & 0x04) > 0;
			this.key4 = (intBuf[p] & 0x08) > 0;
			this.led1 = (intBuf[p] & 0x10) > 0;
			this.led2 = (intBuf[p] & 0x20) > 0;
			this.led3 = (intBuf[p] & 0x40) > 0;
			this.led4 = (intBuf[p++] & 0x80) > 0;
		} else {
			if (this.subMsgType == emSubCmd.SubCmd_TimerSet.getIntVlue()
					&& (mainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue()
					|| mainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue())) {
				int p = this.head.frameHeadLen;
				int count = 0;

				// 每个定时器占39个字节
				while (p + 39 <= intBuf[1]) {
					// A timer number outside 0 to 31 aborts with DataErr, leaving any timers read
					// earlier in this frame already updated.
					if (intBuf[p] < 0 || intBuf[p] >= MAX_TIMER_COUNT) {
						return PubEnumDefine.emRetCode.CONTROLLER_DataErr.getIntVlue();
					}
					if (this.timers.size() > count) {
						// toObject skips the timer number, so entries are matched by list
						// position, not by that number.
						p = this.timers.get(count).toObject(intBuf, p);
					} else {
						HYTimer t = new HYTimer();
						p = t.toObject(intBuf, p);
						this.timers.add(t);
					}
					count++;
				}

				// 删除多余的定时器
				for (int n = this.timers.size() - count; n > 0; n--) {
					this.timers.remove(count);
				}
				return 0;
			}

			// Pass-through is accepted only in a control frame; a query, or any other sub type,
			// ends here with MsgTypErr.
			if (this.subMsgType != emSubCmd.SubCmd_Transmit.getIntVlue()
					|| mainMsgType != PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue()) {
				return PubEnumDefine.emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
			}

			// 透传
			if (intBuf[1] + 1 < this.head.frameHeadLen + this.transmitDataLen + 2) {
				return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			int p = this.head.frameHeadLen;
			this.transmitReserved = intBuf[p++];
			// transmitData must already have at least transmitDataLen entries, or arraycopy
			// throws.
			System.arraycopy(intBuf, p, this.transmitData, 0, this.transmitDataLen);
		}

		return 0;
	}

	/**
	 * 从设备对象来初始化插座对象的属性
	 * 
	 * @param object
	 *            为HYSmartSocket类
	 * @return 0
	 * @see BaseDeviceInterface#initWithObject(BaseDeviceObject)
	 */
	@Override
	public int initWithObject(BaseDeviceObject object) {
		// The superclass result is discarded and 0 is always returned.
		super.initWithObject(object);

		return 0;
	}
}
