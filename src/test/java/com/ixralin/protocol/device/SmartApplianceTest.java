/*
 * Checks that initWithObject copies fields, including the inherited devSubType, from an object of
 * the same class by reference. A different device class or null is refused with -1 and no field
 * changed.
 */
package com.ixralin.protocol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.ixralin.ProtocolSDK.honyar.HYBulbLamp;
import com.ixralin.ProtocolSDK.honyar.HYSmartSocket;

public class SmartApplianceTest {

	@Test
	public void initWithObjectCopiesStateOfSameClassOnly() {
		HYBulbLamp from = new HYBulbLamp();
		from.mID = "B2";
		from.brightness = 80;
		from.devSubType = 3;
		HYBulbLamp lamp = new HYBulbLamp();
		assertEquals(0, lamp.initWithObject(from));
		// assertSame shows that the string reference is shared, not duplicated.
		assertSame(from.mID, lamp.mID);
		assertEquals(80, lamp.brightness);
		assertEquals(3, lamp.devSubType);

		HYSmartSocket socket = new HYSmartSocket();
		socket.devSubType = 9;
		HYBulbLamp other = new HYBulbLamp();
		assertEquals(-1, other.initWithObject(socket));
		assertEquals(-1, other.initWithObject(null));
		// The refused calls left devSubType at its default 0, even though the socket carried 9.
		assertEquals(0, other.devSubType);
		assertEquals(null, other.mID);
	}
}
