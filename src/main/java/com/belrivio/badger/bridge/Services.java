/*
 * Static slots hold one implementation for each bridge interface. Every field starts null under
 * Java defaults, so each one must be assigned before callers reach it.
 */
package com.belrivio.badger.bridge;

public class Services {
    public static Logger logger;

    public static PushRegistration pushRegistration;
    public static Haptics haptics;
    public static ValueReporter valueReporter;

    public static LocalNotifications localNotifications;
    public static Platform platform;
    public static GameSession session;
    public static MessageSink messageSink;
    public static WebOverlay webOverlay;
    public static TextInput textInput;
    public static AnalyticsTracker analytics;
    public static PermissionRequester permissions;
    public static Marker activityHooks;

    public static TextRenderer textRenderer;
    public static DeviceStatus deviceStatus;

}
