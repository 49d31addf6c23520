package com.peldelia.mobile.client.reactandroid.manager;

/**
 * App-wide settings that utils.Log reads: the lowest level kept, and whether debug mode is on.
 */
public class GlobalManager {
	public static int logLevel = 0;
	public static boolean isDebugMode = false;
}
