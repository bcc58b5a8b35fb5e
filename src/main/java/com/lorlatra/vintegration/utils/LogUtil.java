/*
 * Writes error logs tagged with the caller class's simple name; logDebug has an empty body, so
 * debug messages are dropped.
 */
package com.lorlatra.vintegration.utils;

import android.util.Log;

public class LogUtil {
	public static void logDebug(Class<?> c, String debugInfo) {
	}

	public static void logError(Class<?> c, String errInfo, Throwable tr) {
		Log.e(c.getSimpleName(), errInfo, tr);
	}
	
	public static void logError(Class<?> c, String errInfo) {
		Log.e(c.getSimpleName(), errInfo);
	}
}
