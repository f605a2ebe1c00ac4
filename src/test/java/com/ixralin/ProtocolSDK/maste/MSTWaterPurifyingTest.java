/*
 * Checks the water purifier's query frame, a control frame with TDS alarm limits, and the parsing
 * of a status reply with little-endian values and leak flags.
 */
package com.ixralin.ProtocolSDK.maste;

import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MSTWaterPurifyingTest {

	@Test
	public void waterPurifying() {
		MSTWaterPurifying w = new MSTWaterPurifying();
		assertArrayEquals(frame(5, 7, 2, 0), w.packageQueryData());

		w.power = 1;
		w.heatEnable = 1;
		w.TDSAlarmLowValue = 300;
		w.TDSAlarmHighValue = 1000;
		// 300 and 1000 are sent low byte first, as 0x2C 0x01 and 0xE8 0x03.
		assertArrayEquals(frame(5, 7, 1, 0, 1, 1, 0x2C, 0x01, 0xE8, 0x03, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
				w.packageControlData());

		MSTWaterPurifying r = new MSTWaterPurifying();
		// 0x10, 0x27 give outputWaterFlow 10000, and 0x32 0x00 and 0xF4 0x01 give the alarm limits
		// 50 and 500. 0x05 (bits 0 and 2) is expected to set the little and large leak flags.
		assertEquals(0, r.parseData(frame(5, 7, 2, 0, 1, 1, 0x2C, 0x01, 2, 0x10, 0x27, 40, 95, 1, 0, 0x05,
				0, 1, 0, 0, 0, 0, 0x32, 0x00, 0xF4, 0x01, 0)));
		assertEquals(1, r.power);
		assertEquals(300, r.inputWaterTDS);
		assertEquals(2, r.outputWaterStatus);
		assertEquals(10000, r.outputWaterFlow);
		assertEquals(95, r.hotWaterTemp);
		assertEquals(1, r.waterShortageAlarm);
		assertEquals(1, r.outflowKeyLittleLeak);
		assertEquals(0, r.outflowKeyWaveLeak);
		assertEquals(1, r.outflowKeyLargeLeak);
		assertEquals(1, r.tooHotprotected);
		assertEquals(50, r.TDSAlarmLowValue);
		assertEquals(500, r.TDSAlarmHighValue);
	}
}
