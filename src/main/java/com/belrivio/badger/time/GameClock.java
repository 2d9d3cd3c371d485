package com.belrivio.badger.time;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The server's clock as seen from this device. The server's time (milliseconds, from server/time)
 * is handed in with setServerTime and taken over by sync, which keeps the offset to the device
 * clock. Game times are whole seconds of server time; a day ends at 0:00 of the server's (UTC) day.
 */
public final class GameClock {
    private static final int DAY = 86400;
    private static final int SUBSCRIPTION_DAYS = 30;

    private static long offset;
    private static long pendingServerTime;
    private static long pendingLocalTime;

    private GameClock() {
    }

    /** Holds the server's time until sync takes it over. */
    public static void setServerTime(long serverMillis) {
        pendingServerTime = serverMillis;
        pendingLocalTime = System.currentTimeMillis();
    }

    /** Takes over the server time handed in last; without one the offset stays as it is. */
    public static void sync() {
        if (pendingLocalTime != 0) {
            offset = pendingServerTime - pendingLocalTime;
        }
    }

    /** Drops a server time that was handed in but not synced yet. */
    public static void reset() {
        pendingServerTime = 0;
        pendingLocalTime = 0;
    }

    /** Server time in milliseconds. */
    public static long getServerTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Server time in seconds. */
    public static int now() {
        return (int) (getServerTime() / 1000L);
    }

    /** The device clock's milliseconds at the given server time in seconds. */
    public static long toLocalTime(int serverSeconds) {
        return serverSeconds * 1000L - offset;
    }

    /** Hour of the device's day at which the server's day ends. */
    public static int getResetHour() {
        return resetCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public static int getResetMinute() {
        return resetCalendar().get(Calendar.MINUTE);
    }

    /** First day of a subscription bought now (server seconds at the start of today). */
    public static int getSubscriptionStart() {
        return now() / DAY * DAY;
    }

    /** Last day on which a subscription bought now is active. */
    public static int getSubscriptionEnd() {
        return getSubscriptionStart() + (SUBSCRIPTION_DAYS - 1) * DAY;
    }

    private static Calendar resetCalendar() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(toLocalTime((now() / DAY + 1) * DAY));
        return calendar;
    }
}
