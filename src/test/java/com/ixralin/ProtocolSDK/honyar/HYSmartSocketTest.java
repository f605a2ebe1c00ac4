/*
 * Checks a socket whose first payload byte is a sub-command: 1 for socket and USB state, 2 for a
 * timer list, 3 for pass-through data. Helpers build timers and the timer payload. The tests cover
 * frame building, state parsing, a timer list that follows the size of each reply, and the limits
 * on timerIndex.
 */
package com.ixralin.ProtocolSDK.honyar;

import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;

public class HYSmartSocketTest {

	/**
	 * Returns a used, enabled Monday and Friday timer with control 2. The name bytes are copied
	 * into the timer's own name array, so the name must fit that array.
	 */
	private static HYTimer timer(int startHour, String name) {
		HYTimer t = new HYTimer();
		t.used = true;
		t.control = 2;
		t.startHour = startHour;
		t.monday = true;
		t.friday = true;
		t.timerEnable = true;
		System.arraycopy(name.getBytes(), 0, t.name, 0, name.length());
		return t;
	}

	/** 定时器回复的payload：子命令2，每个定时器为编号加38字节 */
	private static int[] timerReply(int... startHours) {
		// Each timer takes 39 bytes after the sub-command byte: its index, then the 38 bytes from
		// toBytes. Two timers need 1 + 78 = 79 bytes.
		int[] payload = new int[1 + 39 * startHours.length];
		payload[0] = 2;
		byte[] buf = new byte[38];
		for (int i = 0; i < startHours.length; i++) {
			timer(startHours[i], "t" + i).toBytes(buf, 0);
			payload[1 + 39 * i] = i;
			for (int j = 0; j < 38; j++) {
				// Masking turns signed bytes back into 0..255 for frame().
				payload[2 + 39 * i + j] = buf[j] & 0xFF;
			}
		}
		return payload;
	}

	@Test
	public void smartSocket() {
		HYSmartSocket s = new HYSmartSocket();
		s.subMsgType = 1;
		assertArrayEquals(frame(4, 5, 2, 1), s.packageQueryData());
		s.subMsgType = 3;
		// Sub-command 3 has no query, so null is expected.
		assertNull(s.packageQueryData());

		s.transmitData = new int[] { 1, 2 };
		s.transmitDataLen = 2;
		// The pass-through control payload is sub-command 3, a 0 byte, then transmitDataLen data
		// bytes.
		assertArrayEquals(frame(4, 5, 1, 3, 0, 1, 2), s.packageControlData());
		// 150 data bytes give a 152-byte payload and a length byte of 162, which still fits in one
		// byte.
		int[] longPayload = new int[2 + 150];
		longPayload[0] = 3;
		longPayload[151] = 9;
		s.transmitData = new int[150];
		s.transmitData[149] = 9;
		s.transmitDataLen = 150;
		assertArrayEquals(frame(4, 5, 1, longPayload), s.packageControlData());
		s.subMsgType = 1;
		s.socketAction = 4;
		s.usbAction = 3;
		s.usbKeepSeconds = 0x01020304;
		// usbKeepSeconds 0x01020304 is expected at the end, low byte first, as 4, 3, 2, 1.
		assertArrayEquals(frame(4, 5, 1, 1, 4, 0, 0, 0, 0, 3, 4, 3, 2, 1), s.packageControlData());
		s.subMsgType = 2;
		s.timers.add(timer(7, "t0"));
		assertArrayEquals(frame(4, 5, 1, timerReply(7)), s.packageControlData());

		HYSmartSocket r = new HYSmartSocket();
		// Bytes 0xC4 and 0x09 read low byte first are 2500, and the test expects temprature 25.0.
		assertEquals(0, r.parseData(frame(4, 5, 2, 1, 0, 1, 0x2C, 1, 0, 0, 0, 0, 0, 0, 2, 0, 0xC4, 0x09, 0x02, 0x22)));
		assertEquals(3, r.socketAction);
		assertEquals(4, r.usbAction);
		assertEquals(300, r.socketKeepSeconds);
		assertEquals(2, r.socketTypeId);
		assertEquals(25.0, r.temprature, 0.001);
		assertTrue(r.usbProtected && r.key2 && r.led2);
		assertFalse(r.tempratureAlarm || r.key1 || r.led1);

		r.transmitData = new int[2];
		r.transmitDataLen = 2;
		// Parsing pass-through data fills the existing transmitData array of transmitDataLen
		// entries.
		assertEquals(0, r.parseData(frame(4, 5, 1, 3, 0, 8, 9)));
		assertArrayEquals(new int[] { 8, 9 }, r.transmitData);
	}

	@Test
	public void timerListGrowsAndShrinksWithReply() {
		HYSmartSocket r = new HYSmartSocket();
		assertEquals(0, r.parseData(frame(4, 5, 2, timerReply(6, 18))));
		assertEquals(2, r.timers.size());
		HYTimer t = r.timers.get(1);
		assertEquals(18, t.startHour);
		assertEquals(2, t.control);
		assertTrue(t.used && t.monday && t.friday && t.timerEnable);
		assertFalse(t.tuesday || t.startEnable);
		assertEquals('t', t.name[0]);
		assertEquals('1', t.name[1]);

		assertEquals(0, r.parseData(frame(4, 5, 1, timerReply(9))));
		// A one-timer reply after a two-timer reply leaves exactly one timer, so the list shrinks
		// to match.
		assertEquals(1, r.timers.size());
		assertEquals(9, r.timers.get(0).startHour);
	}

	@Test
	public void timerIndexRules() {
		HYSmartSocket s = new HYSmartSocket();
		s.subMsgType = 2;
		s.timers.add(timer(6, "a"));
		s.timers.add(timer(18, "b"));
		// timerIndex 255 is expected to send byte 255 at index 11 and the second timer's start
		// hour 18 at index 13.
		s.timerIndex = 255;
		byte[] sent = s.packageControlData();
		assertEquals((byte) 255, sent[11]);
		assertEquals(18, sent[13]);

		// 32 is rejected as an index: sending gives null, and a reply that carries index 32 gives
		// CONTROLLER_DataErr.
		s.timerIndex = 32;
		assertNull(s.packageControlData());

		int[] payload = timerReply(6);
		payload[1] = 32;
		assertEquals(emRetCode.CONTROLLER_DataErr.getIntVlue(), s.parseData(frame(4, 5, 2, payload)));
	}
}
