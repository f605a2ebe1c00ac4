package com.ixralin.ProtocolSDK;

import com.ixralin.protocol.device.BaseDeviceObject;

/**
 * 每个设备协议类实现的接口
 */
public interface BaseDeviceInterface {

	/**
	 * 查询设备状态报文包
	 */
	byte[] packageQueryData();

	/**
	 * 控制设备报文包，需要先填充数据
	 */
	byte[] packageControlData();

	/**
	 * 解析设备返回的数据
	 * @return 成功为0，否则为emRetCode的值
	 */
	int parseData(byte[] data);

	/**
	 * 从同类的设备对象来初始化属性
	 */
	int initWithObject(BaseDeviceObject object);
}
