/*
 * Runs the blocking GCM registration off the main thread. doInBackground registers with the
 * owner's app ID and passes the new ID to the owner; onPostExecute logs the outcome on the UI
 * thread.
 */
package com.callalin.marchinglegions.android;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

class RegisterGcmTask extends AsyncTask<Void, Void, String> {
    final RegisterInBackgroundRunnable starter;

    RegisterGcmTask(RegisterInBackgroundRunnable starter) {
        this.starter = starter;
    }

    @Override
    protected String doInBackground(Void... params) {
        return doRegistration(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        logResult(msg);
    }

    protected String doRegistration(Void... params) {
        String msg;
        try {
            if (starter.owner.gcm == null) {
                // Guards against the shared instance not yet being set on the owner.
                starter.owner.gcm = GoogleCloudMessaging.getInstance(starter.owner.context);
            }
            String regid = starter.owner.gcm.register(starter.owner.appId);
            msg = "Device registered, registration ID=" + regid;

            starter.owner.storeRegistrationId(regid);
        } catch (Exception ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    protected void logResult(String msg) {
        Log.i("GCM", msg);
    }
}
