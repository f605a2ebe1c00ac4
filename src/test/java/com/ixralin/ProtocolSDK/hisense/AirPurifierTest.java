/*
 * Checks this purifier's query and control frames, the parsing of a 29-byte status and of a
 * warning report, and the mapping of windSpeed 5.
 */
package com.ixralin.ProtocolSDK.hisense;

import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AirPurifierTest {

	@Test
	public void airPurifier() {
		AirPurifier p = new AirPurifier();
		assertArrayEquals(frame(2, 1, 2, 0), p.packageQueryData());

		p.power = 1;
		p.mode = 1;
		p.windSpeed = 2;
		p.comfort = 1;
		assertArrayEquals(frame(2, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 1, 0, 0), p.packageControlData());

		int[] status = new int[29];
		status[1] = 1;
		status[13] = 3;
		status[15] = 0x34;
		status[16] = 0x12;
		status[17] = 0x10;
		status[20] = 0xE8;
		status[21] = 0x03;
		status[26] = 0x05;
		AirPurifier r = new AirPurifier();
		assertEquals(0, r.parseData(frame(2, 1, 2, status)));
		assertEquals(1, r.power);
		assertEquals(3, r.windSpeed);
		// Status bytes 0x34 and 0x12, read low byte first, give 0x1234 = 4660.
		assertEquals(4660, r.pm2_5);
		assertEquals(16, r.pm10);
		// Bytes 0xE8 and 0x03 give 0x03E8 = 1000.
		assertEquals(1000, r.filterNetRunHours);
		// The single byte status[26]=0x05 is expected to yield both smellSensorError 1 and
		// reserved26 2.
		assertEquals(1, r.smellSensorError);
		assertEquals(2, r.reserved26);

		// A report with the three bytes 7, 8, 9 after the first byte is expected to give
		// warningLength 3.
		assertEquals(0, r.parseData(frame(2, 1, 4, 0, 7, 8, 9)));
		assertEquals(3, r.warningLength);
		assertEquals(9, r.warning[2]);
	}

	@Test
	public void windSpeedFiveIsSentAsFour() {
		AirPurifier p = new AirPurifier();
		p.windSpeed = 5;
		// Index 23 is payload byte 13, because the payload starts at index 10.
		assertEquals(4, p.packageControlData()[23]);
	}
}
