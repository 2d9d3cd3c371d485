/*
 * Holds a validation failure's name, numeric code and message list; the code and messages can be
 * read, but the name has no getter here.
 */
package com.talmetec.config;

import java.util.List;

/**
 * Error acquired from validation 
 *
 */
public class ValidationError {
	private int errorCode;
	private List<String> messages;
	private String name;
	public ValidationError(String name, int errorCode, List<String> messages) {
		this.errorCode = errorCode;
		this.messages = messages;
		this.name = name;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public List<String> getMessages() {
		return messages;
	}
}
