/*
 * Carries the settings given when the SDK starts (environment, send and debug flags, user id, log
 * level and a custom configuration string), each read and written through plain accessors.
 */
package com.sdk.signal;

public class SignalOptions {
    private String environment;
    private boolean sendEnabled;
    private boolean debugEnabled;
    private String userId;
    private String logLevel;
    private String customConfig;

    /**
     * Defaults are environment "dev", sending and debug on, log level "info" and no user id;
     * customConfig is left null.
     */
    public SignalOptions() {
        environment = "dev";
        sendEnabled = true;
        debugEnabled = true;
        logLevel = "info";
        userId = null;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public boolean isSendEnabled() {
        return sendEnabled;
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The configuration JSON to use before a stored one exists; null means the app's nxconfig.json.
     */
    public String getBootstrapConfig() {
        // Returns the value stored by setCustomConfig; there is no separate bootstrap field.
        return customConfig;
    }

    public void setCustomConfig(String customConfig) {
        this.customConfig = customConfig;
    }

    /**
     * logLevel has no setter, so it keeps the constructor's value.
     */
    public String getLogLevel() {
        return logLevel;
    }
}
