package com.belrivio.badger.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.notify.NotificationStore;
import com.belrivio.badger.notify.PushNotification;
import com.belrivio.badger.startup.CityStart;

import host.device.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** Leaving the game with the home button schedules the player's timers as local notifications; coming back withdraws them. */
public class LocalNotificationTest extends CityStart {

    @Test
    public void homeSchedulesTheTimersAndReturningWithdrawsThem() throws Exception {
        Device device = startInCity();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // read at once: a timer already due goes off at the next frame and shows its notification
        device.home();
        ArrayList<PushNotification> stored = new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")).loadNotifications();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // a new player's timer: the periodic reward, at the time the game stored for it
        assertTrue("nothing was scheduled", stored.size() > 0);
        assertEquals(stored.size(), scheduled.size());
        assertEquals("Reward", stored.get(0).getTitle());
        java.util.Set<Long> times = new java.util.HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC, alarm.getType());
            times.add(alarm.getTriggerAtMs());
        }
        for (PushNotification n : stored) {
            assertTrue(n.getTitle() + " is not scheduled at its time", times.contains(n.getTime()));
        }

        device.reopen();
        device.waitSeconds(0.2f);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")).loadNotifications().size());
    }
}
