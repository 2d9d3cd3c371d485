/*
 * Sends the game's logging to Crittercism: info lines become breadcrumbs, throwables are logged as
 * handled exceptions, and the username and build metadata are attached to crash reports.
 */
package com.callalin.marchinglegions.android;

import com.crittercism.app.Crittercism;

import org.json.JSONException;
import org.json.JSONObject;

import com.belrivio.badger.bridge.Logger;

public class CrashReporter implements Logger {

    @Override
    public void logInfo(String value) {
        Crittercism.leaveBreadcrumb(value);
    }

    @Override
    public void logError(Throwable error) {
        Crittercism.logHandledException(error);
    }

    @Override
    public void setUsername(String value) {
        Crittercism.setUsername(value);
    }

    @Override
    public void setUserMetadata(int userID, String userName, String versionCode, String protocolVersion) {
        // org.json drops a key whose value is null, so a null userName, versionCode or
        // protocolVersion is simply left out.
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            json.put("userName", userName);
            json.put("versionCode", versionCode);
            json.put("protocolVersion", protocolVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Crittercism.setMetadata(json);
    }
}
