/*
 * Carries the one-time description EventLogger sends for each event type: its key names and string
 * params. resourceNames maps the single-letter cost keys from EventParams.resourceParams to
 * readable words.
 */
package com.belrivio.badger.common.model.event;

import java.util.HashMap;

public class EventNotice {
    public EventType type;
    public byte typeId;
    public String[] keys;
    public HashMap<String, String> stringParams;

    public static HashMap<String, String> resourceNames = new HashMap<>();

    static {
        resourceNames.put("f", "food");
        resourceNames.put("w", "wood");
        resourceNames.put("s", "stone");
        resourceNames.put("o", "ore");
        resourceNames.put("v", "silver");
        resourceNames.put("t", "time");
    }
}
