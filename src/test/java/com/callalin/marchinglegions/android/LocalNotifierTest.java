/*
 * Drives LocalNotifier under Robolectric. The notifier schedules alarms on the shadow
 * AlarmManager, and the test fires them by sending their pending intents. The test then hands each
 * started service intent to NotifierService by hand. gameInFront sets the process importance,
 * which decides whether a timed notification is shown, while a direct one is shown either way.
 * Cancelling acts on one id's alarm, and clearing removes all shown notifications.
 */
package com.callalin.marchinglegions.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

/** Local notifications: timed ones wait for their alarm and keep out of the way of a game in front. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotifierTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets fresh fields over the
     * application Robolectric sets up for it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final LocalNotifier notifier = new LocalNotifier(app);
    final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    final NotificationManager shown = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Reports this process to the shadow ActivityManager as the only running one, either
     * foreground or cached. The tests show that whether a timed notification is shown depends on
     * this.
     */
    void gameInFront(boolean inFront) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = app.getPackageName();
        process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Runs the service for the intent the alarm or the notifier started. */
    void deliver(Intent intent) {
        // The started service is not run by itself here, so the test builds it and calls
        // onHandleIntent with the same intent.
        Robolectric.buildIntentService(NotifierService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void aTimedNotificationShowsWhenItsAlarmGoesOffWithTheGameAway() throws Exception {
        gameInFront(false);
        notifier.scheduleNotification(7, "Barracks", "Training done", 1_000_000L);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger time, in milliseconds, is scheduled unchanged, and the alarm is of type RTC,
        // which does not wake the device.
        assertEquals(1_000_000L, alarm.getTriggerAtMs());

        // Sending the pending intent does what the alarm does when it goes off: it starts the
        // service, whose intent is then taken from the shadow application.
        alarm.operation.send();
        deliver(shadowOf(app).getNextStartedService());

        // android.text is the notification's text extra, and the id is the one given to
        // scheduleNotification.
        assertEquals("Training done", shown.getActiveNotifications()[0].getNotification().extras.getString("android.text"));
        assertEquals(7, shown.getActiveNotifications()[0].getId());
    }

    @Test
    public void aTimedNotificationIsDroppedWhileTheGameIsInFrontUnlessForced() throws Exception {
        gameInFront(true);
        notifier.scheduleNotification(7, "Barracks", "Training done", 1_000_000L);
        // With the game in front, the timed notification is dropped when its alarm fires, so
        // nothing is shown.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        deliver(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf(shown).size());

        // A direct notification is shown even with the game in front, which is the forced case.
        notifier.showNotification(8, "Mail", "New mail");
        deliver(shadowOf(app).getNextStartedService());
        assertEquals(1, shadowOf(shown).size());
    }

    @Test
    public void cancelNotificationCancelsTheAlarmOfThatIdOnly() {
        notifier.scheduleNotification(7, "a", "b", 1_000_000L);
        notifier.scheduleNotification(9, "c", "d", 2_000_000L);

        // Only id 7's alarm goes; id 9's alarm, at 2_000_000, remains scheduled.
        notifier.cancelNotification(7);

        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(2_000_000L, shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
    }

    @Test
    public void clearRemovesEveryShownNotification() {
        notifier.showNotification(1, "a", "b");
        deliver(shadowOf(app).getNextStartedService());
        notifier.showNotification(2, "c", "d");
        deliver(shadowOf(app).getNextStartedService());

        // Both shown notifications, ids 1 and 2, are removed by the one call.
        notifier.clearNotifications();

        assertTrue(shadowOf(shown).getAllNotifications().isEmpty());
    }
}
