/*
 * Static wrappers over android.util.Log, one per level from verbose to error; the one-argument
 * forms log under the fixed TAG and the two-argument forms under the caller's tag.
 */
package com.syvimex.utils;

import android.util.Log;

/**
 * The platform's log, written to logcat under the tag "Syvimex" unless a tag is given.
 */
public final class Logger {

	private static final String TAG = "Syvimex";

	public static void log(String message) {
		Log.v(TAG, message);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	/**
	 * Uses the throwable's toString as the message and also passes the throwable itself, so logcat
	 * shows its stack trace.
	 */
	public static void error(Throwable throwable) {
		Log.e(TAG, throwable.toString(), throwable);
	}

	public static void logException(Throwable throwable) {
		Log.e(TAG, "Exception", throwable);
	}
}
