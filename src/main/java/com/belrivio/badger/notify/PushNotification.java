/*
 * Holds one scheduled notification (id, title, message and time) and converts it to and from a
 * Gson JSON object for storage. toJson and fromJson use the same four property names, so renaming
 * a property on one side requires the same change on the other.
 */
package com.belrivio.badger.notify;

import com.google.gson.JsonObject;

public class PushNotification {
    private int id;
    private String title;
    private String message;
    private long time;

    /**
     * Every property must be present: Gson's get returns null for a missing member, and the getAs
     * call that follows then throws.
     */
    public static PushNotification fromJson(JsonObject jsonObject) {
        PushNotification pushNotification = new PushNotification();
        pushNotification.id = jsonObject.get("id").getAsInt();
        pushNotification.title = jsonObject.get("title").getAsString();
        pushNotification.message = jsonObject.get("message").getAsString();
        pushNotification.time = jsonObject.get("time").getAsLong();
        return pushNotification;
    }

    /**
     * Used by fromJson, which then fills the fields directly.
     */
    public PushNotification() {

    }

    public PushNotification(int id, String title, String message, long time) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    /**
     * Produces the compact JSON string that NotificationStore saves under rn_<id>.
     */
    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("message", message);
        jsonObject.addProperty("time", time);
        return jsonObject.toString();
    }
}
