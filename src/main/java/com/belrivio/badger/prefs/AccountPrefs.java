/*
 * Stores account values in the prefs file tagged account: the token, the environment index, the
 * user name and numeric id, the PNR version and id, and the FIRST_GPGS flag. Each setter flushes
 * immediately.
 */
package com.belrivio.badger.prefs;

import com.belrivio.badger.common.model.player.Environment;

public class AccountPrefs extends BasePrefs{

    public AccountPrefs() {
        super("account");
    }

    /**
     * Passing null removes the stored token.
     */
    public void saveToken(String token) {
        saveString("TOKEN", token);
    }

    /**
     * Returns null when no token has been saved.
     */
    public String loadToken() {
        return loadString("TOKEN", null);
    }

    /**
     * Only the environment's index is stored.
     */
    public void saveAccount(Environment environment) {
        saveInt("ACCOUNT", environment.getIndex());
    }

    /**
     * Reads the USER_NAME key, which is separate from the numeric USER_ID written by
     * saveUserId(int).
     */
    public String getUserId() {
        return loadString("USER_NAME", null);
    }

    public void setUserId(String userId) {
        saveString("USER_NAME", userId);
    }

    public void saveUserId(int id) {
        saveInt("USER_ID", id);
    }

    /**
     * Both values are put before a single flush, so they are written together.
     */
    public void savePnr(int version, String id) {
        prefs.putInteger("PNR_VER", version);
        prefs.putString("PNR_ID", id);
        prefs.flush();
    }

    public String loadPnrId() {
        return loadString("PNR_ID", null);
    }

    public int loadPnrVersion() {
        return loadInt("PNR_VER", 0);
    }

    /**
     * Defaults to true until markFirstGpgsDone stores false.
     */
    public boolean isFirstGpgs() {
        return loadBoolean("FIRST_GPGS", true);
    }

    public void markFirstGpgsDone() {
        saveBoolean("FIRST_GPGS", false);
    }

}
