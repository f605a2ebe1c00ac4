/*
 * Checks a lamp whose messages are XML text rather than binary frames. It covers query and control
 * messages built from fields, the parsing of a reply into fields, and the -1 return for a bad
 * number or incomplete XML.
 */
package com.ixralin.ProtocolSDK.honyar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HYBulbLampTest {

	/**
	 * A reply with FrameType 003 and OnOffCmd 1.1.0, shared by both tests and ending in CRLF.
	 */
	private static final String REPLY = "<HONYAR><Type>LED_Ctrl</Type><MID>B2</MID><Username>me</Username>"
			+ "<FrameType>003</FrameType><OnOffCmd>1.1.0</OnOffCmd><Brightness>50</Brightness>"
			+ "<ColorTemper>4000</ColorTemper><Hue>12</Hue><Saturation>99</Saturation><Time>2</Time></HONYAR>\r\n";

	@Test
	public void bulbLamp() {
		HYBulbLamp lamp = new HYBulbLamp();
		lamp.mID = "A1";
		lamp.userName = "me";
		// With no control fields set, each number is expected as at least three zero-padded
		// digits, and the three OnOffCmd parts are joined with dots.
		assertEquals("<HONYAR><Type>LED_Ctrl</Type><MID>A1</MID><Username>me</Username><FrameType>002</FrameType>"
				+ "<OnOffCmd>000.000.000</OnOffCmd><Brightness>000</Brightness><ColorTemper>000</ColorTemper>"
				+ "<Hue>000</Hue><Saturation>000</Saturation><Time>000</Time></HONYAR>\r\n",
				new String(lamp.packageQueryData()));

		lamp.ctrlType = 1;
		lamp.mainLight = 1;
		lamp.backgroundLight = 12;
		lamp.brightness = 80;
		lamp.colorTemper = 3500;
		lamp.hue = 7;
		lamp.saturation = 60;
		lamp.time = 5;
		// ctrlType 1 gives FrameType 001. mainLight 1, an unset middle part and backgroundLight 12
		// give 001.000.012, and 3500 keeps its four digits.
		assertEquals("<HONYAR><Type>LED_Ctrl</Type><MID>A1</MID><Username>me</Username><FrameType>001</FrameType>"
				+ "<OnOffCmd>001.000.012</OnOffCmd><Brightness>080</Brightness><ColorTemper>3500</ColorTemper>"
				+ "<Hue>007</Hue><Saturation>060</Saturation><Time>005</Time></HONYAR>\r\n",
				new String(lamp.packageControlData()));

		HYBulbLamp r = new HYBulbLamp();
		assertEquals(0, r.parseData(REPLY.getBytes()));
		assertEquals("B2", r.mID);
		assertEquals("me", r.userName);
		assertEquals(3, r.ctrlType);
		// OnOffCmd 1.1.0 is expected to split into mainLight, nightLight and backgroundLight in
		// that order.
		assertEquals(1, r.mainLight);
		assertEquals(1, r.nightLight);
		assertEquals(0, r.backgroundLight);
		assertEquals(50, r.brightness);
		assertEquals(4000, r.colorTemper);
		assertEquals(12, r.hue);
		assertEquals(99, r.saturation);
		assertEquals(2, r.time);
	}

	@Test
	public void badNumberOrXmlGivesMinusOne() {
		HYBulbLamp r = new HYBulbLamp();
		// Replacing only the brightness digits with letters is enough to get -1. A fragment that
		// stops after MID is rejected the same way.
		assertEquals(-1, r.parseData(REPLY.replace("<Brightness>50", "<Brightness>abc").getBytes()));
		assertEquals(-1, r.parseData("<HONYAR><MID>B2</MID>".getBytes()));
	}
}
