/*
 * Local notifications delivered through NotifierService: immediate ones start the service at once,
 * scheduled ones set an alarm that starts it later, and cancelling and clearing act on alarms and
 * posted notifications respectively.
 */
package com.callalin.marchinglegions.android;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belrivio.badger.bridge.LocalNotifications;

public class LocalNotifier implements LocalNotifications {
    private Context context;

    public LocalNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(int id, String title, String text) {
        Intent intent = new Intent(context, NotifierService.class);
        // Only immediate requests carry force=true; scheduled intents leave it out.
        intent.putExtra("force", true);
        intent.putExtra("id", id);
        intent.putExtra("msg", text);
        intent.putExtra("ticker", title);
        context.startService(intent);
    }

    @Override
    public void scheduleNotification(int id, String title, String text, long runTime) {
        // runTime is wall-clock milliseconds, and an RTC alarm does not wake a sleeping device, so
        // delivery can wait until the device wakes.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotifierService.class);
        intent.putExtra("id", id);
        intent.putExtra("msg", text);
        intent.putExtra("ticker", title);
        // The id is the PendingIntent request code, so cancelNotification with the same id cancels this
        // alarm.
        alarmManager.set(AlarmManager.RTC, runTime, PendingIntent.getService(context, id, intent, 0));
    }

    @Override
    public void clearNotifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes notifications already shown, but pending alarms still fire.
        manager.cancelAll();
    }

    /**
     * index must be the id used in scheduleNotification.
     */
    @Override
    public void cancelNotification(int index) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotifierService.class);
        // PendingIntent matching ignores extras, so this bare intent matches the one scheduled
        // with the same request code.
        alarmManager.cancel(PendingIntent.getService(context, index, intent, 0));
    }
}
