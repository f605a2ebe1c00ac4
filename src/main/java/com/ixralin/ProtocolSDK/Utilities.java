/*
 * Little-endian int packing and reading, plus an inclusive sum used for frame checksums.
 */
package com.ixralin.ProtocolSDK;

public class Utilities {

	/**
	 * 求和：buf[start]到buf[end]，包含两端
	 */
	public static int makeSum(int[] buf, int start, int end) {
		int sum = 0;
		for (int i = start; i <= end; i++) {
			sum += buf[i];
		}
		return sum;
	}

	/**
	 * 将int按低字节在前写入4个字节
	 * @return index + 4
	 */
	public static int int2ByteArray(int value, byte[] buf, int index) {
		for (int i = 0; i < 4; i++) {
			// Shifting and then casting keeps byte i. Example: 0x01020304 is written as 04 03 02
			// 01.
			buf[index++] = (byte) (value >> (8 * i));
		}
		return index;
	}

	/**
	 * 读取低字节在前的4个字节
	 */
	public static int intArray2Int(int[] buf, int index) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// The mask keeps only the low 8 bits of each entry, so an entry outside 0..255 cannot
			// spill into the other bytes.
			value |= (buf[index + i] & 0xFF) << (8 * i);
		}
		return value;
	}
}
