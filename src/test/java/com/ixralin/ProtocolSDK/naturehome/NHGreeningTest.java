/*
 * Checks query, control and status parsing for this device, then how the status length selects
 * devSubType. A 31-byte status reads three extra fields, a 29-byte status uses the shorter layout,
 * and a 30-byte status is rejected.
 */
package com.ixralin.ProtocolSDK.naturehome;

import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;

public class NHGreeningTest {

	@Test
	public void greening() {
		NHGreening g = new NHGreening();
		assertArrayEquals(frame(6, 8, 2, 0), g.packageQueryData());

		g.power = 1;
		// onHours, fengSuTiaoJie and newWindRunHours are expected at payload bytes 2, 14 and 17.
		g.onHours = 2;
		g.fengSuTiaoJie = 3;
		g.newWindRunHours = 4;
		assertArrayEquals(frame(6, 8, 1, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 4, 0, 0), g.packageControlData());

		int[] status = new int[29];
		status[1] = 1;
		status[14] = 5;
		status[15] = 24;
		status[17] = 0x01;
		// status[17] and status[18] hold 0x01, 0x2C, which give 300 read high byte first, unlike
		// the values of the other devices.
		status[18] = 0x2C;
		status[19] = 2;
		NHGreening r = new NHGreening();
		assertEquals(0, r.parseData(frame(6, 8, 2, status)));
		assertEquals(1, r.power);
		assertEquals(5, r.fengSuTiaoJie);
		assertEquals(24, r.nowEnvTemperature);
		assertEquals(300, r.pm2_5);
		assertEquals(2, r.airQuality);

		assertEquals(0, r.parseData(frame(6, 8, 4, 0, 1, 2)));
		assertEquals(2, r.warningLength);
		assertEquals(2, r.warning[1]);
	}

	@Test
	public void oldAndNewLayoutsAndFanSpeedZero() {
		NHGreening r = new NHGreening();
		// Before any parse, devSubType starts at -1 rather than 0.
		assertEquals(-1, r.devSubType);

		int[] status = new int[31];
		status[28] = 6;
		status[29] = 30;
		status[30] = 9;
		assertEquals(0, r.parseData(frame(6, 8, 2, status)));
		assertEquals(1, r.devSubType);
		assertEquals(6, r.newWindRunHours);
		assertEquals(30, r.newWindRunMintues);
		assertEquals(9, r.reserve19);
		// Status byte 14 is 0 here, and a fan speed of 0 in a reply is expected to read as -1.
		assertEquals(-1, r.fengSuTiaoJie);
		// 发回时-1还原为0
		assertEquals(0, r.packageControlData()[24]);

		status[28] = 7;
		// Cutting the status to 29 bytes selects layout 0. status[28]=7 now goes into reserve19,
		// while newWindRunHours keeps 6 from the earlier parse.
		assertEquals(0, r.parseData(frame(6, 8, 2, Arrays.copyOf(status, 29))));
		assertEquals(0, r.devSubType);
		assertEquals(7, r.reserve19);
		assertEquals(6, r.newWindRunHours);

		// 30 bytes matches neither layout length.
		assertEquals(emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue(), r.parseData(frame(6, 8, 2, new int[30])));
	}
}
