/*
 * Robolectric tests of utils.Log as the app uses it. In mode 0, each call is stored in Log.logs as
 * JSON with level, tag and msg, and calls below GlobalManager.logLevel are dropped. In mode 1,
 * calls go to the platform log instead.
 */
package com.peldelia.mobile.client.reactandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.reactandroid.manager.GlobalManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	/**
	 * Log's buffer and mode and GlobalManager's fields are static, so each test restores them;
	 * otherwise the next test would start with leftover entries or settings.
	 */
	@After
	public void resetStaticState() {
		Log.logs.clear();
		Log.setLogMode(0);
		GlobalManager.logLevel = 0;
		GlobalManager.isDebugMode = false;
	}

	@Test
	public void bufferedModeKeepsEachCallAsJsonAtItsLevel() {
		Log.v("T", "m0");
		Log.d("T", "m1");
		Log.i("T", "m2");
		Log.w("T", "m3");
		Log.e("T", "m4");
		RuntimeException thrown = new RuntimeException();
		Log.e("T", "m5", thrown);
		// v through e map to levels 0 to 4; the overload with a throwable also logs at 4 and
		// appends its stack trace to the message after a newline.
		int[] levels = {0, 1, 2, 3, 4, 4};
		assertEquals(levels.length, Log.logs.size());
		for (int n = 0; n < levels.length; n++) {
			JSONObject entry = JSON.parseObject(Log.logs.get(n));
			assertEquals(levels[n], entry.getIntValue("level"));
			assertEquals("T", entry.getString("tag"));
			assertEquals(n < 5 ? "m" + n : "m5\n" + android.util.Log.getStackTraceString(thrown),
					entry.getString("msg"));
		}
	}

	@Test
	public void messagesBelowLogLevelAreDroppedAndTheBufferKeepsTheLatest100() {
		GlobalManager.logLevel = Log.warn;
		Log.i("T", "dropped");
		Log.w("T", "kept");
		assertEquals(1, Log.logs.size());
		// "kept" is already stored, so after 100 more errors the buffer holds e0 to e99: the
		// oldest entry is the one removed.
		for (int n = 0; n < 100; n++) {
			Log.e("T", "e" + n);
		}
		assertEquals(100, Log.logs.size());
		assertEquals("e0", JSON.parseObject(Log.logs.get(0)).getString("msg"));
		assertEquals("e99", JSON.parseObject(Log.logs.get(99)).getString("msg"));
	}

	@Test
	public void platformModeWritesEachLevelToThePlatformLog() {
		Log.setLogMode(1);
		Log.w("P", "warn");
		Log.e("P", "error");
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("P");
		assertEquals(2, items.size());
		assertEquals(android.util.Log.WARN, items.get(0).type);
		assertEquals(android.util.Log.ERROR, items.get(1).type);
		assertTrue(Log.logs.isEmpty());
	}

	@Test
	public void levelSwitchesNeedDebugModeThenFollowLogLevel() {
		GlobalManager.logLevel = Log.verbose;
		// With debug mode off, every switch is false, even at the verbose level.
		assertFalse(Log.isDebug() || Log.isInfo() || Log.isError());
		GlobalManager.isDebugMode = true;
		// At level info, isDebug turns false while isInfo and isError stay true.
		GlobalManager.logLevel = Log.info;
		assertFalse(Log.isDebug());
		assertTrue(Log.isInfo());
		assertTrue(Log.isError());
	}
}
