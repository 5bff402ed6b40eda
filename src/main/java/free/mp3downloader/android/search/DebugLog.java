/*
 * Sends the app's log messages to android.util.Log.
 */
package free.mp3downloader.android.search;

import android.util.Log;

/**
 * The app's log calls, over android.util.Log.
 */
public class DebugLog {

	/**
	 * log, d and debug write at debug level; info, warn, e and logError write at the info, warn
	 * and error levels.
	 */
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void logError(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
