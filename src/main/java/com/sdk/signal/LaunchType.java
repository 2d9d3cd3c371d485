package com.sdk.signal;

/**
 * Launch types reported with launch events
 *
 */
public enum LaunchType {
	APP_OPEN("app_open", 1),
	RESUME("resume", 2),
	AWAKE("awake", 3);
	
	private String value;
	private int code;
	
	LaunchType(String value, int code) {
		this.code = code;
		this.value = value;
	}
	/**
	 * Convert enum type to string format
	 */
	public String toString()
    {
        // launch_type events carry the lowercase value, such as "app_open", not the constant name.
        return value;
    }


}
