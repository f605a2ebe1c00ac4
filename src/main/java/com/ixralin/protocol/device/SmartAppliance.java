/*
 * A device object that can take over, by reflection, the field values of another object of its own
 * class.
 */
package com.ixralin.protocol.device;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 智能家电设备对象
 */
public class SmartAppliance extends BaseDeviceObject {

	private static final long serialVersionUID = 1L;

	public SmartAppliance() {
		super();
	}

	/**
	 * 从同类的设备对象复制属性（浅复制，不含static和final字段）
	 * 
	 * @param object 与本对象同类的对象
	 * @return 成功为0，object为空或不是本对象的类时为-1
	 */
	public int initWithObject(BaseDeviceObject object) {
		// isInstance is false for null and for objects outside this runtime class. Both cases
		// return -1 with nothing copied.
		if (!getClass().isInstance(object)) {
			return -1;
		}
		try {
			for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Static and final fields, such as serialVersionUID, are left as they are.
					// Private fields are reached through setAccessible, and references are shared,
					// not cloned.
					if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
						f.setAccessible(true);
						f.set(this, f.get(object));
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}
}
