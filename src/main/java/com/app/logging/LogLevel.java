package com.app.logging;

/**
 * Levels for Logger2, lowest first; a call is logged when its level is at least the configured one.
 */
public enum LogLevel {
	VERBOSE(1), INFO(2), WARN(3), ERROR(4), FATAL(5);

	private final int level;

	LogLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
