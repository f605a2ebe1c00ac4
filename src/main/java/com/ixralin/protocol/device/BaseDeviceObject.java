/*
 * Serializable base of the device objects, carrying only the device sub-type.
 */
package com.ixralin.protocol.device;

import java.io.Serializable;

/**
 * 所有设备对象的基类
 */
public class BaseDeviceObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public int devSubType; // 设备子类型
}
