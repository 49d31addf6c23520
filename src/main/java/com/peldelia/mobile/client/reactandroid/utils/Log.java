/*
 * Filters each log call against GlobalManager.logLevel, then either stores it in memory or passes
 * it to android.util.Log, depending on logMode. In mode 0, an accepted message becomes a JSON
 * string with level, tag, an empty time and msg, and is appended to the shared logs buffer. Any
 * other mode forwards the message to the platform logger. The isDebug, isError and isInfo checks
 * also require GlobalManager.isDebugMode, which the logging methods do not consult.
 */
package com.peldelia.mobile.client.reactandroid.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.reactandroid.manager.GlobalManager;

import java.util.Vector;

public class Log {
	/**
	 * Levels rise from verbose to _assert, and a call is kept when its level is at least
	 * GlobalManager.logLevel; for example, logLevel 2 admits i, w and e but drops d and v.
	 */
	public static int verbose = 0;
	public static int debug = 1;
	public static int info = 2;
	public static int warn = 3;
	public static int error = 4;
	public static int _assert = 5;

	/**
	 * Holds at most 100 entries: add removes index 0 before appending once 100 are held, so the
	 * 101st entry evicts the oldest.
	 */
	public static Vector<String> logs = new Vector<String>();

	static void add(String log) {
		if (logs.size() >= 100) {
			logs.remove(0);
		}
		logs.add(log);
	}

	private static String createLog(int level, String tag, String msg) {
		JSONObject logda = JSON.parseObject("{}");
		logda.put("level", level);
		logda.put("tag", tag);
		logda.put("time", "");
		logda.put("msg", msg);
		return logda.toJSONString();
	}

	public static void d(String tag, String msg) {
		if (GlobalManager.logLevel <= Log.debug) {
			if (logMode == 0) {
				add(createLog(Log.debug, tag, msg));
			} else {
				android.util.Log.d(tag, msg);
			}
		}
	}

	public static void e(String tag, String msg) {
		if (GlobalManager.logLevel <= Log.error) {
			if (logMode == 0) {
				add(createLog(Log.error, tag, msg));
			} else {
				android.util.Log.e(tag, msg);
			}
		}
	}

	/**
	 * Zero selects the in-memory buffer, and any other value selects android.util.Log; the field
	 * starts at 0.
	 */
	static int logMode = 0;

	public static int getLogMode() {
		return logMode;
	}

	public static void i(String tag, String msg) {
		if (GlobalManager.logLevel <= Log.info) {
			if (logMode == 0) {
				add(createLog(Log.info, tag, msg));
			} else {
				android.util.Log.i(tag, msg);
			}
		}
	}

	public static boolean isDebug() {
		if (!GlobalManager.isDebugMode) {
			return false;
		} else {
			return (Log.debug >= GlobalManager.logLevel);
		}
	}

	public static boolean isError() {
		if (!GlobalManager.isDebugMode) {
			return false;
		} else {
			return (Log.error >= GlobalManager.logLevel);
		}
	}

	public static boolean isInfo() {
		if (!GlobalManager.isDebugMode) {
			return false;
		} else {
			return (Log.info >= GlobalManager.logLevel);
		}
	}

	public static void setLogMode(int logMode) {
		Log.logMode = logMode;
	}

	public static void v(String tag, String msg) {
		if (GlobalManager.logLevel <= Log.verbose) {
			if (logMode == 0) {
				add(createLog(Log.verbose, tag, msg));
			} else {
				android.util.Log.v(tag, msg);
			}
		}
	}

	public static void w(String tag, String msg) {
		if (GlobalManager.logLevel <= Log.warn) {
			if (logMode == 0) {
				add(createLog(Log.warn, tag, msg));
			} else {
				android.util.Log.w(tag, msg);
			}
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (GlobalManager.logLevel <= Log.error) {
			if (logMode == 0) {
				// In buffer mode the stack trace is appended to msg after a newline, because the
				// JSON entry has no separate field for it.
				add(createLog(Log.error, tag, msg + '\n' + android.util.Log.getStackTraceString(e)));
			} else {
				android.util.Log.e(tag, msg, e);
			}
		}
	}

}
