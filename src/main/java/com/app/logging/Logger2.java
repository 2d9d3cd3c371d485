/*
 * Static Android logger. A message is written only if its level number is at least the configured
 * level and either forceLog is on or the level is WARN or above. It is formatted with
 * String.format and tagged with a shared prefix.
 */
package com.app.logging;

import android.util.Log;

public class Logger2 {

	private static LogLevel level = LogLevel.INFO;
	private static boolean forceLog = false;

	private static void log(String tag, LogLevel logLevel, String message,
			Object... optionalArgs) {
		if (Logger2.level.getLevel() > logLevel.getLevel()) {
			return;
		}

		// Setting the level to debug is not enough for verbose or info output; setForceLog(true)
		// is needed as well.
		if (!forceLog && logLevel.getLevel() < LogLevel.WARN.getLevel()) {
			return;
		}

		if (message == null) {
			return;
		}

		// message is a format string: optionalArgs fill its specifiers, such as %d.
		final String logMessage = String.format(message, optionalArgs);
		tag = "ZentraM" + " " + tag;

		switch (logLevel) {
		case ERROR:
			Log.e(tag, logMessage);
			break;
		case WARN:
			Log.w(tag, logMessage);
			break;
		case INFO:
			Log.i(tag, logMessage);
			break;
		case VERBOSE:
			Log.v(tag, logMessage);
			break;
		default:
			// FATAL has no case of its own and goes to Log.wtf.
			Log.wtf(tag, logMessage);
			break;
		}
	}

	/**
	 * null keeps the current level, "debug" maps to VERBOSE, and any unknown name resets to INFO.
	 */
	public static void setLevel(String logLevel) {
		if (logLevel != null) {
			if (logLevel.equalsIgnoreCase("debug"))
				level = LogLevel.VERBOSE;
			else if (logLevel.equalsIgnoreCase("info"))
				level = LogLevel.INFO;
			else if (logLevel.equalsIgnoreCase("warn"))
				level = LogLevel.WARN;
			else if (logLevel.equalsIgnoreCase("error"))
				level = LogLevel.ERROR;
			else if (logLevel.equalsIgnoreCase("fatal"))
				level = LogLevel.FATAL;
			else
				level = LogLevel.INFO;
		}
	}

	public static void setForceLog(boolean forceLogs) {
		forceLog = forceLogs;
	}

	public static void verbose(String tag, String message,
			Object... optionalArgs) {
		log(tag, LogLevel.VERBOSE, message, optionalArgs);
	}

	public static void info(String tag, String message, Object... optionalArgs) {
		log(tag, LogLevel.INFO, message, optionalArgs);
	}

	public static void warn(String tag, String message, Object... optionalArgs) {
		log(tag, LogLevel.WARN, message, optionalArgs);
	}

	public static void error(String tag, String message, Object... optionalArgs) {
		log(tag, LogLevel.ERROR, message, optionalArgs);
	}

	public static void fatal(String tag, String message, Object... optionalArgs) {
		log(tag, LogLevel.FATAL, message, optionalArgs);
	}

}
