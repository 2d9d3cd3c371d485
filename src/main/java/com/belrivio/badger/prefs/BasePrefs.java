/*
 * Base for the prefs classes. It wraps one libGDX Preferences file, either named ml_prefs_<tag> or
 * supplied directly, and offers typed load and save helpers whose writes flush at once.
 */
package com.belrivio.badger.prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class BasePrefs {
    protected Preferences prefs;

    public BasePrefs(String tag) {
        // The tag game, for example, opens the file ml_prefs_game.
        this.prefs = Gdx.app.getPreferences("ml_prefs_"+tag);
    }

    /**
     * Uses the given Preferences instead of opening a file by tag.
     */
    public BasePrefs(Preferences prefs) {
        this.prefs = prefs;
    }

    protected void saveInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    protected void saveBoolean(String key, boolean val) {
        prefs.putBoolean(key, val);
        prefs.flush();
    }

    /**
     * A null value deletes the key instead of storing it, so a later load returns the default.
     */
    protected void saveString(String key, String val) {
        if (val == null) {
            prefs.remove(key);
        }
        else {
            prefs.putString(key, val);
        }
        prefs.flush();
    }

    /** Writes what was put since the last flush. */
    public void flush() {
        prefs.flush();
    }

    protected boolean loadBoolean(String key, boolean val) {
        return prefs.getBoolean(key, val);
    }

    protected int loadInt(String key, int defVal) {
        return prefs.getInteger(key, defVal);
    }

    protected String loadString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    /**
     * All keys are removed before one flush.
     */
    protected void removeKeys(String... keys) {
        for(String k : keys) {
            prefs.remove(k);
        }
        prefs.flush();
    }

    /**
     * Empties this one file; other prefs files are unaffected.
     */
    protected void clearAll() {
        prefs.clear();
        prefs.flush();
    }

}
