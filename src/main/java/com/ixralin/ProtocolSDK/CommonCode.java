/*
 * Static helpers that the device protocol classes share to write and check frames. A frame holds
 * sync byte 0xAA, a length that is also the checksum index, brand, device type, five zero bytes, a
 * message type, the payload and a trailing sum. Writing goes through copyFrameHead. Reading first
 * widens the bytes to 0..255 ints, then the find, check and fill methods work on that int array,
 * each returning 0 or an emRetCode value.
 */
package com.ixralin.ProtocolSDK;

import com.ixralin.ProtocolSDK.PubEnumDefine.emMessageType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;

/**
 * 各设备协议类共用的帧处理
 */
public class CommonCode {

	private static final int SYNC_HEAD = 0xAA; // 同步头

	/**
	 * 每个字节转换为0~255
	 */
	public static int[] byteArray2IntArray(byte[] data) {
		int[] buf = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			buf[i] = data[i] & 0xFF;
		}
		return buf;
	}

	/**
	 * 写入帧头的0~9字节
	 */
	public static void copyFrameHead(byte[] buf, DeviceFrameHead head) {
		buf[0] = (byte) SYNC_HEAD;
		buf[1] = (byte) head.frameLen;
		buf[2] = (byte) head.brandId;
		buf[3] = (byte) head.deviceType;
		for (int i = 4; i <= 8; i++) {
			buf[i] = 0;
		}
		buf[9] = (byte) head.mainMsgType;
	}

	public static int findSyncHead(int[] buf) {
		// At least ten bytes must be present before the brand, type and message-type bytes can be
		// read. A four-byte frame that starts with 0xAA still fails here.
		if (buf.length < 10 || buf[0] != SYNC_HEAD) {
			return emRetCode.CONTROLLER_SyncHeadErr.getIntVlue();
		}
		return 0;
	}

	public static int checkBrandIdAndDeviceType(int[] buf, int brandId, int deviceType) {
		if (buf[2] != brandId) {
			return emRetCode.CONTROLLER_BrandIdErr.getIntVlue();
		}
		if (buf[3] != deviceType) {
			return emRetCode.CONTROLLER_DeviceTypeErr.getIntVlue();
		}
		return 0;
	}

	/**
	 * 和校验：buf[buf[1]]为1~buf[1]-1字节之和的低8位
	 */
	public static int checkSum(int[] buf) {
		// buf[1] must be a valid index. Example: a query frame with buf[1]=11 sums bytes 1..10
		// (11+1+1+2 = 15) and expects 0x0F at buf[11].
		if (buf[buf[1]] != (Utilities.makeSum(buf, 1, buf[1] - 1) & 0xFF)) {
			return emRetCode.CONTROLLER_CheckSumErr.getIntVlue();
		}
		return 0;
	}

	public static int checkMsgType(int type) {
		// Only values 1 to 4 of emMessageType pass, so 9 gives CONTROLLER_MsgTypErr.
		for (emMessageType t : emMessageType.values()) {
			if (t.getIntVlue() == type) {
				return 0;
			}
		}
		return emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
	}

	public static void fillDeviceInfo(ConvertInfo info, int[] buf) {
		info.brandId = buf[2];
		info.deviceType = buf[3];
	}

	public static void arrayCopyInt2Byte(int[] src, int srcPos, byte[] dest, int destPos, int length) {
		for (int i = 0; i < length; i++) {
			dest[destPos + i] = (byte) src[srcPos + i];
		}
	}
}
