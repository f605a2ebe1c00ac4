/*
 * Holds the brand and device type that fillDeviceInfo copies from frame bytes 2 and 3.
 */
package com.ixralin.ProtocolSDK;

/**
 * 从帧头取得的设备信息
 */
public class ConvertInfo {
	public int brandId;
	public int deviceType;
}
