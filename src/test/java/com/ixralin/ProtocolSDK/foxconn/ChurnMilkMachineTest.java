/*
 * Checks the machine's query frame, a control frame built from set fields, and the parsing of a
 * status reply and of an abnormal report.
 */
package com.ixralin.ProtocolSDK.foxconn;

import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChurnMilkMachineTest {

	@Test
	public void churnMilkMachine() {
		ChurnMilkMachine m = new ChurnMilkMachine();
		assertArrayEquals(frame(3, 6, 2, 0), m.packageQueryData());

		m.start = 1;
		m.mode = 2;
		m.concentration = 3;
		m.waterVolume = 150;
		m.waterTemperature = 45;
		m.autoWash = 1;
		assertArrayEquals(frame(3, 6, 1, 0, 1, 2, 3, 150, 45, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0), m.packageControlData());

		ChurnMilkMachine r = new ChurnMilkMachine();
		// The last byte 0x12 has bits 1 and 4 set, and the test expects electricTubeException and
		// leakMilkException to be 1.
		assertEquals(0, r.parseData(frame(3, 6, 2, 0, 1, 2, 3, 150, 45, 1, 0, 0, 0, 0, 0, 0, 0x12)));
		assertEquals(1, r.start);
		assertEquals(150, r.waterVolume);
		assertEquals(45, r.waterTemperature);
		assertEquals(0, r.waterCupException);
		assertEquals(1, r.electricTubeException);
		assertEquals(0, r.leakWaterException);
		assertEquals(1, r.leakMilkException);

		// Report message 4 with 0x09 (bits 0 and 3) is expected to rewrite the exception flags.
		// waterVolume keeps 150 from the earlier status.
		assertEquals(0, r.parseData(frame(3, 6, 4, 0, 0x09)));
		assertEquals(1, r.waterCupException);
		assertEquals(0, r.electricTubeException);
		assertEquals(1, r.leakWaterException);
		assertEquals(150, r.waterVolume);
	}
}
