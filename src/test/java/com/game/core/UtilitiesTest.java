/*
 * Unit tests for three helpers: the logger, which writes only info and above, all under one tag
 * with the caller's tag in the message; byte decoding by encoding name; and vector normalisation.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.a.a.text.ByteDecoder;
import com.game.core.logging.Logger;
import com.game.core.vector.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	@Test
	public void loggerWritesInfoAndAboveUnderItsTag() {
		// Clears earlier log entries so the count of two below covers only this test.
		ShadowLog.clear();
		Logger.debug("Scene", "hidden");
		Logger.verbose("Scene", "hidden");
		Logger.info("Scene", null);
		Logger.error("Scene", "broken");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Openfeint");
		assertEquals(2, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		// A null message is written as "(null)", after the caller's tag and a colon.
		assertEquals("Scene:(null)", logs.get(0).msg);
		assertEquals("Scene:broken", logs.get(1).msg);
	}

	@Test
	public void byteDecoderDecodesAndRejectsUnknownEncodings() throws Exception {
		assertEquals("héllo", ByteDecoder.decode("héllo".getBytes("UTF-8"), "UTF-8"));
		// Null bytes give null even with an encoding name that does not exist.
		assertNull(ByteDecoder.decode(null, "no-such-encoding"));
		try {
			// Non-null bytes with an unknown encoding throw IllegalStateException, whose message
			// starts with the encoding's name.
			ByteDecoder.decode(new byte[] {65}, "no-such-encoding");
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("no-such-encoding: "));
		}
	}

	@Test
	public void normalizeScalesToUnitLengthAndLeavesZeroAlone() {
		// A 3-4-5 triangle: dividing by the length 5 gives 0.6 and 0.8.
		Vector2 v = new Vector2(3f, 4f).normalize();
		assertEquals(0.6f, v.x, 1e-6f);
		assertEquals(0.8f, v.y, 1e-6f);
		// A zero vector is left at zero.
		Vector2 zero = new Vector2().normalize();
		assertEquals(0f, zero.x, 0f);
		assertEquals(0f, zero.y, 0f);
	}
}
