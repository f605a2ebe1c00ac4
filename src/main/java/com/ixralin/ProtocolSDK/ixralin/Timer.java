package com.ixralin.ProtocolSDK.ixralin;

public class Timer {
	/**
	 *  控制 07-定时启动或取消;08-定时关闭或取消 
	 */
	public int control;
	
	public int onHour;
	
	public int onMintue;
	
	/**
	 * Bit1 = 1:Monday  0:Not activate 
	 * Bit2 = 1:Tuesday  0:Not activate 
	 * Bit3 = 1:Wednesay  0:Not activate 
	 * Bit4 = 1:Thirday  0:Not activate 
	 * Bit5 = 1:Friday  0:Not activate 
	 * Bit6 = 1:Saturday  0:Not activate 
	 * Bit7 = 1:Sunday  0:Not activate 
	 * Bit8 = 1:Open timer control 0:Close timer control 
	 */
	
	public boolean monday;
	
	public boolean tuesday;
	
	public boolean wedensay;
	
	public boolean thirday;
	
	public boolean friday;
	
	public boolean saturday;
	
	public boolean sunday;
	
	public boolean timerEnable;
	
	public int offHour;
	
	public int offMintue;
	
	
	
	/**
	 * Writes exactly six bytes starting at index and returns the next free index, so the caller's
	 * array needs index+6 slots.
	 */
	public int toBytes(byte[] byteArray, int index)
	{
		byteArray[index++] = (byte)(control);
		byteArray[index++] = (byte) (onHour);
		byteArray[index++] = (byte) (onMintue);
		// Packs the seven day flags and the enable flag into one byte, Monday in bit 0 up to
		// enable in bit 7; e.g. Monday, Friday and enabled gives 0x01|0x10|0x80 = 0x91.
		byteArray[index++] = (byte) ((monday?1:0) | (tuesday?2:0) | (wedensay?4:0) | (thirday?8:0) | (friday?0x10:0) | (saturday?0x20:0) | (sunday?0x40:0) | (timerEnable?0x80:0));
		byteArray[index++] = (byte) (offHour);
		byteArray[index++] = (byte) (offMintue);
		return index;
	}
	
	/**
	 * Reads the six-value layout written by toBytes and returns the index just past it.
	 */
	public int toObject(int[] intArray, int index)
	{
		 control = intArray[index++];
		 this.onHour = intArray[index++];
		 this.onMintue = intArray[index++];
		 this.monday = (intArray[index] & 0x01)!=0?true:false;
		 this.tuesday = (intArray[index] & 0x02)!=0?true:false;
		 this.wedensay = (intArray[index] & 0x04)!=0?true:false;
		 this.thirday = (intArray[index] & 0x08)!=0?true:false;
		 this.friday = (intArray[index] & 0x10)!=0?true:false;
		 this.saturday = (intArray[index] & 0x20)!=0?true:false;
		 this.sunday = (intArray[index] & 0x40)!=0?true:false;
		 // The same day byte is read for all eight flags; index only advances here, after the last
		 // bit is taken.
		 this.timerEnable = (intArray[index++] & 0x80)!=0?true:false;
		 this.offHour = intArray[index++];
		 this.offMintue = intArray[index++];
		 return index;
	}
}
