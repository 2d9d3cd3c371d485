/*
 * Posts a system notification built from an intent's extras: "msg" gives the text, "ticker" the
 * ticker and "id" the notification id. Nothing is posted when the intent is null, or when the
 * process is in the foreground and the "force" extra is not true. On Android O and later a channel
 * is registered before the builder is made, because builders there are tied to a channel id.
 */
package com.callalin.marchinglegions.android;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows the notifications that LocalNotifier asks for. Timed ones are skipped while the game is in
 * front; "force" shows them anyway.
 */
public class NotifierService extends IntentService {
    static final String CHANNEL_ID = "game";

    public NotifierService() {
        super("NotifierService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // getMyMemoryState fills in this process's importance, and only IMPORTANCE_FOREGROUND
        // counts as in front, so a visible but not focused game still gets timed notifications.
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        boolean inFront = state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if (inFront && !intent.getBooleanExtra("force", false)) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app label and created on every intent; registering an
            // id that already exists does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Tapping the notification opens the game as the launcher does.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(intent.getStringExtra("msg"))
                .setTicker(intent.getStringExtra("ticker"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // An intent without "id" posts under 0, and posting again with an id that is still shown
        // replaces that notification instead of adding one.
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
