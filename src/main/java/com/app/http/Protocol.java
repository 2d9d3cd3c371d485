/*
 * Maps a URL's scheme prefix to a constant, ignoring case, and prints each constant as its prefix.
 */
package com.app.http;

public enum Protocol {
	HTTPS("https://", 1), HTTP("http://", 2);

	private int code;
	private String prefix;

	public static Protocol fromUrl(String url) {
		Protocol type = null;

		if (url.toLowerCase().startsWith(HTTP.prefix)) {
			type = HTTP;
		} else if (url.toLowerCase().startsWith(HTTPS.prefix)) {
			type = HTTPS;
		} else {
			throw new IllegalArgumentException(
					"Url should start with https:// or http://");
		}

		return type;
	}

	private Protocol(String prefix, int code) {
		this.code = code;
		this.prefix = prefix;
	}

	@Override
	public String toString() {
		return this.prefix;
	}
}
