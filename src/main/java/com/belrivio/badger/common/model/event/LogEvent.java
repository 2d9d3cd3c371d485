/*
 * Holds one logged event as a mutable record. Its setters return this so that EventLogger can
 * chain them onto a new instance. values and keys are parallel, meaning position n of keys names
 * position n of values. params and stringParams hold the map data built by EventParams and the
 * notice labels.
 */
package com.belrivio.badger.common.model.event;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.HashMap;

public class LogEvent {
    public EventType type;
    public byte typeId;
    public int subType;
    public int timestamp;
    public int userId;
    public Object[] values;
    public HashMap<String, Object> params;
    public String[] keys;
    public HashMap<String, String> stringParams;

    public LogEvent(EventType type, int typeId, int timestamp) {
        // The range check keeps typeId within a byte. Anything below 0 or above 127 throws instead
        // of being cast, where it would silently wrap.
        if (typeId < 0 || typeId > 127) {
            throw new UncheckedException();
        }
        this.type = type;
        this.typeId = (byte) typeId;
        this.timestamp = timestamp;
    }

    public LogEvent(EventType type, int typeId, PlayerState player) {
        // The player's count becomes the timestamp, and setUser then takes the user id from the
        // player.
        this(type, typeId, player.getCount());
        setUser(player);
    }

    public LogEvent setUserId(int value) {
        this.userId = value;
        return this;
    }

    public LogEvent setUser(PlayerState player) {
        this.userId = player.getId();
        return this;
    }

    public LogEvent setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public LogEvent setValues(Object... values) {
        this.values = values;
        return this;
    }

    public LogEvent setParams(HashMap<String, Object> params) {
        this.params = params;
        return this;
    }

    public LogEvent setKeys(String... values) {
        this.keys = values;
        return this;
    }

    public LogEvent setStringParams(HashMap<String, String> values) {
        this.stringParams = values;
        return this;
    }
}
