/*
 * Assembles test frames from int values, cutting each value to its low 8 bits.
 */
package com.ixralin.ProtocolSDK;

/**
 * 测试中手工拼帧
 */
public class TestFrames {

	public static byte[] bytes(int... values) {
		byte[] buf = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			buf[i] = (byte) values[i];
		}
		return buf;
	}

	/**
	 * 0xAA，帧长度，品牌，设备类型，5个0，主消息类型，payload（从第10字节开始），和校验
	 */
	public static byte[] frame(int brandId, int deviceType, int msgType, int... payload) {
		// The length byte is 10 plus the payload size and also the checksum index, so the array
		// needs len+1 slots.
		int len = 10 + payload.length;
		int[] buf = new int[len + 1];
		buf[0] = 0xAA;
		buf[1] = len;
		buf[2] = brandId;
		buf[3] = deviceType;
		buf[9] = msgType;
		System.arraycopy(payload, 0, buf, 10, payload.length);
		for (int i = 1; i < len; i++) {
			// The sum may exceed 255 here; bytes() keeps only its low 8 bits.
			buf[len] += buf[i];
		}
		return bytes(buf);
	}
}
