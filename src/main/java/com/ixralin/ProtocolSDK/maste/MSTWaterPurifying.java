/*
 * Converts the water purifier's state to and from the vendor's binary frames. packageQueryData and
 * packageControlData each fill a shared frame head, append a payload built from the public fields
 * and end with a checksum. parseData checks an incoming frame step by step and then copies its
 * payload into the same fields. The control payload and the reply payload use different layouts:
 * only reserve1, power, heatEnable and the two TDS alarm limits appear in both.
 */
package com.ixralin.ProtocolSDK.maste;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.ConvertInfo;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine.emBrandID;
import com.ixralin.ProtocolSDK.PubEnumDefine.emDeviceType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emMessageType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

/*
 * 净水器  设备属性、操作、警报等协议
 */

public class MSTWaterPurifying extends SmartAppliance implements BaseDeviceInterface {
                

	private static final long serialVersionUID = 8064495522719540925L;
	public  int reserve1;//保留字节数据
    public  int power;//电源开关 0:关闭，1:启动
    public  int heatEnable;  // 加热使能标志 0:无热水功能，1:有热水功能
    /**
     * Sent as 14 single bytes at the end of the control payload; never filled by parseData.
     */
    public  int[] reserve = new int[14];
    public  int inputWaterTDS;
    public  int outputWaterStatus; // 出水状态 0：不出水，1：出纯净水; 2: 出温开水; 3: 出热开水; 4: 清洗; 5: 标定; 6:设置
    public  int outputWaterFlow; // 出水流量
    public  int coldWaterTemp; // 温开水水温
    public  int hotWaterTemp; // 热开水水温
    public  int waterShortageAlarm; // 缺水提示 0：时能没有缺水，1：表示缺水
    public  int leakDetectionPlateLeak; // 验漏板长时间漏水 0：没有长时间漏水，1:长时间漏水
    public  int outflowKeyLittleLeak; // 出水按键微漏 0：无微漏，1：微漏   bit0
    public  int outflowKeyWaveLeak; // 出水按键波浪漏 0：无波浪漏，1：波浪漏   bit1
    public  int outflowKeyLargeLeak; // 出水按键大漏 0：无大漏，1：大漏   bit2
    public  int toocoldProtected; // 过冷保护标志 0：未过冷保护，1：过冷保护
    public  int tooHotprotected; // 过热保护标志 0：未过热保护，1：过热保护
    public  int hotSensorShortCircuit; // 热电阻短路 0：热正常，1：热短路
    public  int hotSensorOpenCircuit; // 热电阻开路 0：热正常，1：热缺失
    public  int coldSensorShortCircuit; // 冷电阻短路 0：冷正常，1：冷短路
    public  int coldSensorOpenCircuit; // 冷电阻开路 0：冷正常，1：冷缺失
    public  int TDSAlarmLowValue;//TDS警报下限值
    public  int TDSAlarmHighValue;//TDS警报上限
    public  int reserve2;
    
    
    /**
     * Reply payload size in bytes, counted from index frameHeadLen-1 up to and including reserve2;
     * shorter reply frames are rejected.
     */
    final byte msgContentOfQueryLen = 24;
	/**
	 * Shared by both package methods, which each set the main message type before copying, so the
	 * type from an earlier call never leaks into the next frame.
	 */
	DeviceFrameHead head = new DeviceFrameHead(
			emBrandID.BRANDID_Maste.getIntVlue(),
			emDeviceType.DEVICETYPE_GuanXianJi.getIntVlue());
   
	@Override
	public byte[] packageQueryData() {
		int i = 0;
		byte[] tempBuffer = new byte[250];

		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceQuery
				.getIntVlue());
		// frame head length
		head.setFrameLen(head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer, head);
		// Writing starts at frameHeadLen-1, so the sub-command takes the head's last slot and the
		// checksum lands at index frameHeadLen, giving a frame of frameHeadLen+1 bytes.
		i = head.frameHeadLen - 1;
		tempBuffer[i++] = 0;// sub cmd
		// The checksum covers bytes 1 to frameLen-1, where frameLen is taken from byte 1 as set by
		// setFrameLen above.
		tempBuffer[i] = (byte) Utilities.makeSum(
				CommonCode.byteArray2IntArray(tempBuffer), 1,
				tempBuffer[1] - 1);

		byte[] retbuf = new byte[i + 1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, i + 1);

		return retbuf;
	}

	@Override
	public byte[] packageControlData() {
		int i = 0;
		byte[] tempBuffer = new byte[250];

		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceControl
				.getIntVlue());

		CommonCode.copyFrameHead(tempBuffer, head);

		// The 21 payload bytes start at the head's last slot, so byte 1 ends up as
		// frameHeadLen+20.
		i = head.frameHeadLen - 1;
		tempBuffer[i++] = (byte) reserve1;
		tempBuffer[i++] = (byte) power;
		tempBuffer[i++] = (byte) heatEnable;

		// Little-endian 16-bit value: a limit of 300 is sent as 0x2C then 0x01; bits above 16 are
		// dropped.
		tempBuffer[i++] = (byte) (TDSAlarmLowValue);
		tempBuffer[i++] = (byte) ((TDSAlarmLowValue)>>8);

		tempBuffer[i++] = (byte) (TDSAlarmHighValue);
		tempBuffer[i++] = (byte) ((TDSAlarmHighValue)>>8);
		
		for(int j=0;j<this.reserve.length;j++){
			tempBuffer[i++] = (byte) reserve[j];
		}
		
		// Byte 1 is set only after the payload is written, to the index where the checksum goes,
		// so the head's stored frame length is not used for control frames.
		tempBuffer[1] = (byte) i;
		tempBuffer[i] = (byte) Utilities.makeSum(
				CommonCode.byteArray2IntArray(tempBuffer), 1,
				tempBuffer[1] - 1);

		byte[] retbuf = new byte[i + 1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, i + 1);
		return retbuf;
	}

	@Override
	public int parseData(byte[] data) {
		int i = 0, ret = 0;
		int[] intBuf;
		intBuf = CommonCode.byteArray2IntArray(data);

		// The checks run in order: sync head, declared length, brand and type, whole frame
		// present, checksum, message type. On any failure the fields stay unchanged, because none
		// is written before all checks pass.
		if ((ret = CommonCode.findSyncHead(intBuf)) != 0) {
			return ret;
		} else if (intBuf[1] < head.frameHeadLen) {
			return emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
		}

		if ((ret = CommonCode
				.checkBrandIdAndDeviceType(
						intBuf,
						emBrandID.BRANDID_Maste.getIntVlue(),
						emDeviceType.DEVICETYPE_GuanXianJi.getIntVlue())) != 0) {
			return ret;
		} else if (intBuf[1] + 1 > intBuf.length) {
			return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		}

		if ((ret = CommonCode.checkSum(intBuf)) != 0) {
			return ret;
		}

		// Index 9 carries the main message type.
		int MainMsgType = intBuf[9];
		if ((ret = CommonCode.checkMsgType(MainMsgType)) != 0) {
			return ret;
		} else {
			ConvertInfo cInfo = new ConvertInfo();

			CommonCode.fillDeviceInfo(cInfo, intBuf);
		}

		if ((MainMsgType == emMessageType.MESSAGETYPE_DeviceControl
				.getIntVlue())
				|| (MainMsgType == emMessageType.MESSAGETYPE_DeviceQuery
						.getIntVlue())
				|| (MainMsgType == emMessageType.MESSAGETYPE_DeviceReportedWithAnswer
						.getIntVlue())) {
			// Byte 1 must be at least frameHeadLen+23; the last byte read is at index
			// frameHeadLen+22.
			if ((intBuf[1] + 1) < (head.frameHeadLen + msgContentOfQueryLen)) {
				return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			i = head.frameHeadLen - 1;

			this.reserve1 = intBuf[i++];
			this.power = intBuf[i++];
			this.heatEnable = intBuf[i++];
			// Low byte first: bytes 0x2C, 0x01 give 300.
			this.inputWaterTDS = (((intBuf[(i + 1)] & 0xFF) << 8) + ((intBuf[i] & 0xFF)));
			i += 2;
			this.outputWaterStatus = intBuf[i++];
			this.outputWaterFlow = (((intBuf[(i + 1)] & 0xFF) << 8) + ((intBuf[i] & 0xFF)));
			i += 2;
			this.coldWaterTemp = intBuf[i++];
			this.hotWaterTemp = intBuf[i++];
			this.waterShortageAlarm = intBuf[i++];
			this.leakDetectionPlateLeak = intBuf[i++];
			// One byte carries three leak flags; 0x05 gives little leak 1, wave leak 0 and large
			// leak 1, and only the third read advances i.
			this.outflowKeyLittleLeak = ((intBuf[i] & 0x01) != 0) ? 1 : 0;
			this.outflowKeyWaveLeak = ((intBuf[i] & 0x02) != 0) ? 1 : 0;
			this.outflowKeyLargeLeak = ((intBuf[i++] & 0x04) != 0) ? 1 : 0;
			this.toocoldProtected = intBuf[i++];
			this.tooHotprotected = intBuf[i++];
			this.hotSensorShortCircuit = intBuf[i++];
			this.hotSensorOpenCircuit = intBuf[i++];
			this.coldSensorShortCircuit = intBuf[i++];
			this.coldSensorOpenCircuit = intBuf[i++];

			// The alarm limits sit near the end of the reply, at payload offsets 19 to 22; in the
			// control payload they come right after heatEnable.
			this.TDSAlarmLowValue =(((intBuf[(i + 1)] & 0xFF) << 8) + ((intBuf[i] & 0xFF)));
			i += 2;

			this.TDSAlarmHighValue =(((intBuf[(i + 1)] & 0xFF) << 8) + ((intBuf[i] & 0xFF)));
			i += 2;
			this.reserve2 = intBuf[i++];
		} else {
			return emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
		}

		return 0;
	}

	@Override
	public int initWithObject(BaseDeviceObject object) {
		super.initWithObject(object);
		
		return 0;
	}
}
