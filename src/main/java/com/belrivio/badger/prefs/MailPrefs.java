/*
 * Tracks the latest seen chat timestamps, one per whisper channel plus one for alliance chat, in
 * the mail prefs file backed by an in-memory cache. Saves only move a stamp forward, and each
 * accepted save dispatches a change event.
 */
package com.belrivio.badger.prefs;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;

import java.util.HashMap;
import java.util.Locale;

public class MailPrefs extends BasePrefs {

    /**
     * The whisper_<channel> keys and the alliance key share this one map.
     */
    private HashMap<String, Integer> whisperCache = new HashMap<String, Integer>();

    public MailPrefs() {
        super("mail");
        whisperCache = new HashMap<String, Integer>();
    }

    /**
     * Read from the cache or from storage, defaulting to 0, and cached either way.
     */
    public int loadWhisperTime(int channel) {
        int ts = 0;
        String key = String.format(Locale.ROOT, "whisper_%d", channel);

        if (whisperCache.containsKey(key)) {
            ts = whisperCache.get(key);
        }
        else {
            ts = loadInt(key, 0);
        }
        whisperCache.put(key, ts);

        return ts;
    }

    /**
     * A stamp at or below the stored one is ignored. With 100 stored, a stamp of 90 or 100 writes
     * nothing and dispatches no event, while 120 is cached, saved and announced.
     */
    public void saveWhisperTime(int channel, int stamp) {
        if (loadWhisperTime(channel) < stamp) {
            String key = String.format(Locale.ROOT, "whisper_%d", channel);

            whisperCache.put(key, stamp);
            saveInt(key, stamp);

            GameContext.getEventDispatcher().dispatch(GameEvent.WhisperTimeStampChanged);
        }
    }

    public int loadAllianceTime() {
        int ts = 0;
        String key = "alliance";

        if (whisperCache.containsKey(key)) {
            ts = whisperCache.get(key);
        }
        else {
            ts = loadInt(key, 0);

            whisperCache.put(key, ts);
        }

        return ts;
    }

    /**
     * Same forward-only rule as for whispers, with its own event.
     */
    public void saveAllianceTime(int stamp) {
        if (loadAllianceTime() < stamp) {
            String key = "alliance";

            whisperCache.put(key, stamp);

            saveInt(key, stamp);

            GameContext.getEventDispatcher().dispatch(GameEvent.AllianceChatTimeStampChanged);
        }
    }

    @Override
    public void clearAll() {
        // The cache is emptied along with the file so that old stamps aren't returned.
        super.clearAll();
        whisperCache.clear();
    }
}
