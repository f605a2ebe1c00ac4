/*
 * Sends one valid purifier status frame to parseData, then variants that each break a single rule,
 * and checks the emRetCode returned for each one.
 */
package com.ixralin.ProtocolSDK;

import static com.ixralin.ProtocolSDK.TestFrames.bytes;
import static com.ixralin.ProtocolSDK.TestFrames.frame;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;
import com.ixralin.ProtocolSDK.ixralin.AirPurifier;

public class FrameRulesTest {

	private final AirPurifier purifier = new AirPurifier();

	private void assertCode(emRetCode code, byte[] data) {
		assertEquals(code.getIntVlue(), purifier.parseData(data));
	}

	@Test
	public void eachBrokenRuleGivesItsCode() {
		// The accepted baseline is brand 1, type 1, query message 2 and a 24-byte payload.
		byte[] good = frame(1, 1, 2, new int[24]);
		assertEquals(0, purifier.parseData(good));

		byte[] noSync = good.clone();
		noSync[0] = 0x55;
		assertCode(emRetCode.CONTROLLER_SyncHeadErr, noSync);
		// Four bytes is below the ten-byte minimum, so the sync check fails even though byte 0 is
		// 0xAA.
		assertCode(emRetCode.CONTROLLER_SyncHeadErr, bytes(0xAA, 11, 1, 1));
		// A frame with no payload has a correct head and checksum but is expected to give
		// CONTROLLER_BytesBufErr.
		assertCode(emRetCode.CONTROLLER_BytesBufErr, frame(1, 1, 2));
		assertCode(emRetCode.CONTROLLER_BytesBufDatLost, Arrays.copyOf(good, good.length - 1));
		assertCode(emRetCode.CONTROLLER_BrandIdErr, frame(2, 1, 2, new int[24]));
		assertCode(emRetCode.CONTROLLER_DeviceTypeErr, frame(1, 2, 2, new int[24]));
		byte[] badSum = good.clone();
		// Raising the last byte breaks only the checksum and leaves the length and head intact.
		badSum[good.length - 1]++;
		assertCode(emRetCode.CONTROLLER_CheckSumErr, badSum);
		assertCode(emRetCode.CONTROLLER_MsgTypErr, frame(1, 1, 9, new int[24]));
		// 状态内容不足
		assertCode(emRetCode.CONTROLLER_BytesBufDatLost, frame(1, 1, 2, new int[23]));
	}
}
