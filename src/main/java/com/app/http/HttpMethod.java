package com.app.http;

/**
 * The supported HTTP methods.
 */
public enum HttpMethod {
	/**
	 * HttpTask sets no request method for GET and relies on the connection's default.
	 */
	GET, POST, PUT, DELETE
}
