/*
 * Holds one socket timer and converts it to and from the 38 bytes that follow a timer number in a
 * frame. toBytes packs a flag byte, a weekday byte, four time bytes and the 32-byte name into a
 * byte buffer. toObject reads the same layout from the int array that parseData builds, first
 * skipping the leading timer number.
 */
package com.ixralin.ProtocolSDK.honyar;

import com.ixralin.ProtocolSDK.CommonCode;

public class HYTimer {

	public boolean used;
	public int control;
	public boolean startEnable;
	public boolean endEnable;
	public boolean startAction;
	public boolean endAction;
	public boolean reserved2_7;
	public int startHour;
	public int startMintue;
	public int endHour;
	public int endMintue;

	public static final int NAME_MAX = 32;

	public byte name[] = new byte[NAME_MAX];

	public boolean monday;
	public boolean tuesday;
	public boolean wedensay;
	public boolean thirday;
	public boolean friday;
	public boolean saturday;
	public boolean sunday;
	//定时器是否有效
	public  boolean timerEnable;

	/**
	 * Writes starting at i and returns i + 38; the caller writes the timer number first. control
	 * keeps only its low 2 bits, so used with control 2 and no other flags packs to 0x05.
	 */
	public int toBytes(byte[] byteArray, int i) {

		int flags = (used ? 1 : 0) | (control & 0x03) << 1 | (startEnable ? 1 : 0) << 3
				| (endEnable ? 1 : 0) << 4 | (startAction ? 1 : 0) << 5
				| (endAction ? 1 : 0) << 6 | (reserved2_7 ? 1 : 0) << 7;

		byteArray[i++] = (byte) flags;
		byteArray[i++] = (byte) this.startHour;
		byteArray[i++] = (byte) this.startMintue;
		// Bits 0 to 6 are Monday to Sunday and bit 7 is timerEnable, so Monday, Friday and enable
		// pack to 0x91.
		byteArray[i++] = (byte) ((this.monday ? 1 : 0) | (this.tuesday ? 1 : 0) << 1
				| (this.wedensay ? 1 : 0) << 2 | (this.thirday ? 1 : 0) << 3
				| (this.friday ? 1 : 0) << 4 | (this.saturday ? 1 : 0) << 5
				| (this.sunday ? 1 : 0) << 6 | (this.timerEnable ? 1 : 0) << 7);
		byteArray[i++] = (byte) this.endHour;
		byteArray[i++] = (byte) this.endMintue;

		// name must have at least 32 bytes; all 32 are sent whatever their content.
		System.arraycopy(this.name, 0, byteArray, i, NAME_MAX);
		i += NAME_MAX;

		return i;
	}

	/**
	 * i points at the timer number, which is skipped, so the method returns i + 39, ready for the
	 * next block in parseData.
	 */
	public int toObject(int[] intArray, int i) {
		// 跳过定时器编号
		int j = i + 1;
		int flags;

		flags = intArray[j++];

		this.used = (flags & 0x01) == 0 ? false : true;
		this.control = (flags >> 1) & 0x03;
		this.startEnable = ((flags >> 3) & 0x01) == 0 ? false : true;
		this.endEnable = ((flags >> 4) & 0x01) == 0 ? false : true;
		this.startAction = ((flags >> 5) & 0x01) == 0 ? false : true;
		this.endAction = ((flags >> 6) & 0x01) == 0 ? false : true;
		this.reserved2_7 = ((flags >> 7) & 0x01) == 0 ? false : true;
		// Hours and minutes are stored as raw values with no range check.
		this.startHour = intArray[j++];
		this.startMintue = intArray[j++];

		this.monday = (intArray[j] & 0x01) == 0 ? false : true;
		this.tuesday = (intArray[j] & 0x02) == 0 ? false : true;
		this.wedensay = (intArray[j] & 0x04) == 0 ? false : true;
		this.thirday = (intArray[j] & 0x08) == 0 ? false : true;
		this.friday = (intArray[j] & 0x10) == 0 ? false : true;
		this.saturday = (intArray[j] & 0x20) == 0 ? false : true;
		this.sunday = (intArray[j] & 0x40) == 0 ? false : true;
		this.timerEnable = (intArray[j++] & 0x80) == 0 ? false : true;

		this.endHour = intArray[j++];
		this.endMintue = intArray[j++];

		CommonCode.arrayCopyInt2Byte(intArray, j, this.name, 0, NAME_MAX);

		j += NAME_MAX;
		
		return j;
	}
}
