/*
 * Persists notification bookkeeping in one libGDX Preferences object: an id counter under n_id, a
 * flag per issued id under n_<id>, and a JSON copy of each notification under rn_<id>. It also
 * keeps tile-to-notification links under r_<tile> and the user id under u. Every write is flushed
 * at once.
 */
package com.belrivio.badger.notify;

import com.badlogic.gdx.Preferences;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class NotificationStore {

    private Preferences prefs;

    public NotificationStore(Preferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns 0 before any id has been issued.
     */
    public int loadCounter() {
        return prefs.getInteger("n_id", 0);
    }

    /**
     * The first call returns 1. Each call marks the new id as issued and saves the counter: a
     * counter of 4 becomes 5, and n_5 is set true.
     */
    public int nextId() {
        int val = loadCounter() + 1;
        prefs.putBoolean(String.format(Locale.ROOT, "n_%d", val), true);
        prefs.putInteger("n_id", val);
        prefs.flush();
        return val;
    }

    /**
     * True only for ids handed out by nextId and not yet wiped by clearNotifications.
     */
    public boolean isNotified(int id) {
        return prefs.getBoolean(String.format(Locale.ROOT, "n_%d", id), false);
    }

    /**
     * Keyed by the packed destination tile, so a later link for the same tile overwrites the
     * earlier one.
     */
    public void saveRecord(int march, int notification) {
        prefs.putInteger(String.format(Locale.ROOT, "r_%d", march), notification);
        prefs.flush();
    }

    public void saveUserId(int userId) {
        prefs.putInteger("u", userId);
        prefs.flush();
    }

    public int loadUserId() {
        return prefs.getInteger("u", 0);
    }

    public void saveNotification(int id, String title, String message, long time) {
        PushNotification pushNotification = new PushNotification(id, title, message, time);
        prefs.putString(String.format(Locale.ROOT, "rn_%d", id), pushNotification.toJson());
        prefs.flush();
    }

    public ArrayList<PushNotification> loadNotifications() {
        ArrayList<PushNotification> notifications = new ArrayList<>();

        // Scans every key, but only rn_ keys hold notification JSON, so n_, r_, n_id and u entries
        // are passed over.
        Map<String, ?> entries = prefs.get();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("rn_")) {
                try {
                    String jsonString = entry.getValue().toString();
                    PushNotification notification = PushNotification.fromJson(new JsonParser().parse(jsonString).getAsJsonObject());
                    notifications.add(notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return notifications;
    }

    public void clearNotifications() {
        // prefs.clear() wipes every key, including the user id, the issued-id flags and the tile
        // links. Only the counter is written back, so new ids don't repeat old ones.
        int counter = loadCounter();
        prefs.clear();
        prefs.putInteger("n_id", counter);
        prefs.flush();
    }

}
