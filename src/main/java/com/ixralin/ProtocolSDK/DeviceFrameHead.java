/*
 * Carries the values that copyFrameHead writes to bytes 1, 2, 3 and 9. Brand and type are fixed at
 * construction, while length and message type are set for each frame.
 */
package com.ixralin.ProtocolSDK;

/**
 * 帧头：0同步头，1帧长度（校验和的位置），2品牌，3设备类型，4-8保留，9主消息类型
 */
public class DeviceFrameHead {

	public final int frameHeadLen = 11;

	int brandId;
	int deviceType;
	int frameLen;
	int mainMsgType;

	public DeviceFrameHead(int brandId, int deviceType) {
		this.brandId = brandId;
		this.deviceType = deviceType;
	}

	public void setMainMsgType(int mainMsgType) {
		this.mainMsgType = mainMsgType;
	}

	public void setFrameLen(int frameLen) {
		this.frameLen = frameLen;
	}
}
