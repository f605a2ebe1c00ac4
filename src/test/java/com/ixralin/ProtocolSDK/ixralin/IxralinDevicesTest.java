/*
 * Covers the four device classes of this brand. It checks query and control frames, status parsing
 * with little-endian values and bit flags, and abnormal reports that change only some fields. It
 * also tests the socket's pass-through and timer sub-commands, including a timer sent and parsed
 * back and a reply with all 32 timers.
 */
package com.ixralin.ProtocolSDK.ixralin;

import static com.ixralin.ProtocolSDK.TestFrames.bytes;
import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;

public class IxralinDevicesTest {

	@Test
	public void airPurifier() {
		AirPurifier p = new AirPurifier();
		// Spelled out byte by byte: length 0x0B = 11, and the checksum over bytes 1..10 is
		// 11+1+1+2 = 15 = 0x0F.
		assertArrayEquals(bytes(0xAA, 0x0B, 1, 1, 0, 0, 0, 0, 0, 2, 0, 0x0F), p.packageQueryData());

		p.power = 1;
		p.mode = 2;
		p.timeOnEnable = 1;
		p.timeOnHour = 7;
		p.windSpeed = 3;
		p.childLock = 1;
		// The 19-byte control payload is expected to hold the six set values at bytes 1, 2, 5, 6,
		// 13 and 14, with zeros elsewhere.
		assertArrayEquals(frame(1, 1, 1, 0, 1, 2, 0, 0, 1, 7, 0, 0, 0, 0, 0, 0, 3, 1, 0, 0, 0, 0), p.packageControlData());

		AirPurifier r = new AirPurifier();
		// Payload bytes 0x2C, 0x01 give 300 and 0x90, 0x01 give 400, each read low byte first.
		assertEquals(0, r.parseData(frame(1, 1, 2, 0, 1, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 0x2C, 0x01, 0x90, 0x01, 55, 0, 0, 0, 0)));
		assertEquals(1, r.power);
		assertEquals(2, r.mode);
		assertEquals(1, r.anion);
		assertEquals(3, r.windSpeed);
		assertEquals(1, r.childLock);
		assertEquals(300, r.pm2_5);
		assertEquals(400, r.pm10);
		assertEquals(55, r.filterNetUseFrequence);

		// An abnormal report (message 4) is expected to count the bytes after the first, here 2,
		// into warningLength.
		assertEquals(0, r.parseData(frame(1, 1, 4, 0, 5, 6)));
		assertEquals(2, r.warningLength);
		assertEquals(6, r.warning[1]);
	}

	@Test
	public void developmentBoard() {
		DevelopmentBoard b = new DevelopmentBoard();
		assertArrayEquals(frame(1, 3, 2, 0), b.packageQueryData());

		b.led1 = 1;
		b.ledSwitch = 1;
		b.ledR = 255;
		b.ledG = 128;
		// ledR 255 is above 127, and frame() cuts it to the byte 0xFF.
		assertArrayEquals(frame(1, 3, 1, 0, 1, 0, 0, 0, 1, 255, 128, 0, 0, 0, 0), b.packageControlData());

		DevelopmentBoard r = new DevelopmentBoard();
		assertEquals(0, r.parseData(frame(1, 3, 2, 0, 1, 0, 0, 0, 1, 255, 128, 0, 25, 60, 30, 1, 0, 1, 0, 2, 0)));
		assertEquals(255, r.ledR);
		assertEquals(25, r.temprature);
		assertEquals(60, r.wetness);
		assertEquals(30, r.ntcTemprature);
		assertEquals(1, r.key1);
		assertEquals(0, r.key2);
		assertEquals(1, r.key3);
		assertEquals(2, r.fault);
		// A 16-byte status, shorter than the 18 bytes parsed above, gives
		// CONTROLLER_BytesBufDatLost.
		assertEquals(emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue(), r.parseData(frame(1, 3, 2, new int[16])));

		assertEquals(0, r.parseData(frame(1, 3, 4, 0, 9)));
		assertEquals(1, r.warningLength);
		assertEquals(9, r.warning[0]);
	}

	@Test
	public void waterPurifier() {
		WaterPurifier w = new WaterPurifier();
		assertArrayEquals(frame(1, 2, 2, 0), w.packageQueryData());

		w.power = 1;
		w.wash = 2;
		w.filterReset1 = true;
		w.filterReset3 = true;
		// filterReset1 and filterReset3 together give 0x05, which is bits 0 and 2 of one payload
		// byte.
		assertArrayEquals(frame(1, 2, 1, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0x05, 0, 0, 0, 0), w.packageControlData());

		// The indices here are payload offsets. Bytes 23 and 24 hold 0x2C, 0x01 = 300, which is
		// read as rawWaterTDS.
		int[] status = new int[50];
		status[1] = 1;
		status[3] = 1;
		status[15] = 80;
		status[23] = 0x2C;
		status[24] = 0x01;
		status[33] = 1;
		status[46] = 1;
		WaterPurifier r = new WaterPurifier();
		assertEquals(0, r.parseData(frame(1, 2, 2, status)));
		assertEquals(1, r.power);
		assertEquals(1, r.toWater);
		assertEquals(80, r.filterLifetime1);
		assertEquals(300, r.rawWaterTDS);
		assertEquals(1, r.tdsException);
		assertEquals(1, r.leakWater);

		int[] report = new int[18];
		report[2] = 1;
		// A report with only byte 2 set is expected to set waterPumpException and clear leakWater.
		// filterLifetime1 keeps 80 from the status.
		assertEquals(0, r.parseData(frame(1, 2, 4, report)));
		assertEquals(1, r.waterPumpException);
		assertEquals(0, r.leakWater);
		assertEquals(80, r.filterLifetime1);
	}

	@Test
	public void smartSocket() {
		SmartSocket s = new SmartSocket();
		s.subMsgType = 1;
		assertArrayEquals(frame(1, 4, 2, 1), s.packageQueryData());
		s.subMsgType = 2;
		assertArrayEquals(frame(1, 4, 2, 2), s.packageQueryData());
		s.subMsgType = 3;
		// The socket has no query for sub-command 3.
		assertNull(s.packageQueryData());

		s.transmitData = new int[] { 9, 8, 7 };
		s.transmitDataLen = 3;
		assertArrayEquals(frame(1, 4, 1, 3, 0, 9, 8, 7), s.packageControlData());
		int[] longPayload = new int[2 + 150];
		longPayload[0] = 3;
		longPayload[151] = 9;
		s.transmitData = new int[150];
		s.transmitData[149] = 9;
		s.transmitDataLen = 150;
		// A 150-byte pass-through payload must come out whole; the test checks that its last byte
		// lands at the end.
		assertArrayEquals(frame(1, 4, 1, longPayload), s.packageControlData());
		s.subMsgType = 1;
		s.socketAction = 4;
		s.socketKeepSeconds = 300;
		s.usbAction = 3;
		// socketKeepSeconds 300 goes out as 0x2C, 0x01 right after socketAction, while usbAction 3
		// is followed by four zero bytes.
		assertArrayEquals(frame(1, 4, 1, 1, 4, 0x2C, 1, 0, 0, 3, 0, 0, 0, 0), s.packageControlData());

		SmartSocket r = new SmartSocket();
		// 0xC4, 0x09 is 2500, expected as temprature 25.0. 0x03 is expected to set tempratureAlarm
		// and usbProtected, and 0x91 (bits 0, 4 and 7) key1, led1 and led4.
		assertEquals(0, r.parseData(frame(1, 4, 2, 1, 1, 0, 0x2C, 1, 0, 0, 0, 0, 0, 0, 5, 0, 0xC4, 0x09, 0x03, 0x91)));
		assertEquals(4, r.socketAction);
		assertEquals(3, r.usbAction);
		assertEquals(300, r.socketKeepSeconds);
		assertEquals(5, r.socketTypeId);
		assertEquals(25.0, r.temprature, 0.001);
		assertTrue(r.tempratureAlarm && r.usbProtected);
		assertTrue(r.key1 && r.led1 && r.led4);
		assertFalse(r.key2 || r.led2);

		r.transmitData = new int[3];
		r.transmitDataLen = 3;
		assertEquals(0, r.parseData(frame(1, 4, 1, 3, 0, 6, 5, 4)));
		assertArrayEquals(new int[] { 6, 5, 4 }, r.transmitData);
	}

	@Test
	public void smartSocketTimerSetEchoRoundTrip() {
		SmartSocket s = new SmartSocket();
		s.subMsgType = 2;
		s.timerIndex = 5;
		Timer t = s.timer[5];
		t.control = 7;
		t.onHour = 7;
		t.onMintue = 30;
		t.monday = true;
		t.timerEnable = true;
		t.offHour = 22;
		byte[] sent = s.packageControlData();
		// Timer 5 goes out as sub-command 2, index 5, control, on hour and minute, a day byte,
		// then off hour and minute. Monday plus timerEnable make the day byte 0x81.
		assertArrayEquals(frame(1, 4, 1, 2, 5, 7, 7, 30, 0x81, 22, 0), sent);

		SmartSocket r = new SmartSocket();
		// The control frame is fed straight back to parseData, so the same layout is accepted as a
		// reply.
		assertEquals(0, r.parseData(sent));
		Timer got = r.timer[5];
		assertEquals(5, r.timerIndex);
		assertEquals(7, got.control);
		assertEquals(7, got.onHour);
		assertEquals(30, got.onMintue);
		assertTrue(got.monday && got.timerEnable);
		assertFalse(got.tuesday);
		assertEquals(22, got.offHour);
		assertEquals(0, got.offMintue);
		// Dropping the last byte (the off minute) gives CONTROLLER_BytesBufDatLost.
		assertEquals(emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue(), r.parseData(frame(1, 4, 1, 2, 5, 7, 7, 30, 0x81, 22)));
	}

	@Test
	public void smartSocketReadsAll32Timers() {
		// 32 entries of 6 bytes follow the sub-command byte, with no index byte of their own; the
		// test expects entry i to land in timer[i]. Offsets 1, 3 and 5 of an entry are read as
		// onHour, the day byte and offMintue.
		int[] payload = new int[1 + 32 * 6];
		payload[0] = 2;
		for (int i = 0; i < 32; i++) {
			payload[1 + i * 6 + 1] = i;
			// The day byte alternates between 0x80, expected as timerEnable, and 0x40, expected as
			// sunday.
			payload[1 + i * 6 + 3] = i % 2 == 1 ? 0x80 : 0x40;
			// Traced for timer 31: offMintue is 59 - 31 = 28.
			payload[1 + i * 6 + 5] = 59 - i;
		}
		SmartSocket r = new SmartSocket();
		assertEquals(0, r.parseData(frame(1, 4, 2, payload)));
		assertEquals(31, r.timer[31].onHour);
		assertEquals(28, r.timer[31].offMintue);
		assertTrue(r.timer[31].timerEnable);
		assertTrue(r.timer[0].sunday);
		assertFalse(r.timer[0].timerEnable);
	}
}
