/*
 * Handles push registration with Google Cloud Messaging. obtainRegistrationId first checks that
 * Play Services is usable, and it starts a background registration only when no ID valid for the
 * current app version is stored. That registration runs as an AsyncTask started from the UI
 * thread, and the new ID is then passed to the libGDX thread for the account controller.
 * sendRegistrationId sends a stored, still-valid ID again whenever it is called. A Play Services
 * failure shows an error dialog on the UI thread and adds a report task to the game context's
 * connect tasks.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.PushRegistration;
import com.belrivio.badger.common.model.u.PushService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callalin.marchinglegions.R;

import java.util.Locale;

/**
 * Obtains a GCM registration ID and sends the stored one to the game server. The current ID
 * is read from push preferences.
 */
public class GcmRegistrar implements PushRegistration {
    Context context;
    String appId;
    /**
     * Set by obtainRegistrationId; RegisterGcmTask creates it itself if it is still null.
     */
    GoogleCloudMessaging gcm;
    Activity activity;

    public GcmRegistrar(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        // Passed to gcm.register by RegisterGcmTask.
        appId = activity.getResources().getString(R.string.google_play_app_id);
    }

    @Override
    public void obtainRegistrationId() {
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(activity);
            String regid = getRegistrationId(context);

            Log.i("GCM", "RegID = " + regid);

            // Null means either nothing is stored or the stored ID belongs to another app version;
            // both cases lead to a fresh registration.
            if (regid == null) {
                registerInBackground();
            }
        } else {
            Log.i("GCM", "No valid Google Play Services APK found.");
        }
    }

    @Override
    public void sendRegistrationId() {
        // Sends the stored ID again on every call, as long as it is valid for this app version.
        String regid = getRegistrationId(context);
        if (regid != null) {
            GameContext.getSession().getAccountController().registerPushReceiver(PushService.GOOGLE_CLOUD_MESSAGE, regid, getAppVersion(context));
        }
    }

    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            // The dialog must be built on the UI thread. The report is deferred to the connect
            // tasks, and it records the code only if a session is active when it runs.
            activity.runOnUiThread(new ShowPlayServicesErrorRunnable(this, resultCode));
            GameContext.getConnectTasks().add(new ReportPlayServicesErrorRunnable(this, resultCode));
            Log.i("GCM", String.format(Locale.ROOT, "Google Play Services is not available with error code %d", resultCode));
        }

        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Reads this package's own versionCode; a NameNotFoundException is rethrown as an unchecked
     * RuntimeException, so callers do not handle it.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground() {
        // The AsyncTask is created and executed from the UI thread, inside
        // RegisterInBackgroundRunnable.
        activity.runOnUiThread(new RegisterInBackgroundRunnable(this));
    }

    void storeRegistrationId(String regId) {
        int appVersion = getAppVersion(context);
        Log.i("GCM", "Save Register ID = " + regId);
        // Passes the new ID and the version code captured now to the libGDX application thread,
        // where StoreRegistrationIdRunnable gives them to the account controller.
        Gdx.app.postRunnable(new StoreRegistrationIdRunnable(this, regId, appVersion));
    }

    // A stored ID is only valid for the app version it was registered with.
    private String getRegistrationId(Context context) {
        String registrationId = GameContext.getPreferences().getAccountPrefs().loadPnrId();
        if (registrationId == null) {
            return null;
        }
        int registeredVersion = GameContext.getPreferences().getAccountPrefs().loadPnrVersion();
        // For example, an ID saved under versionCode 41 is ignored once the app reports 42, and
        // this makes obtainRegistrationId register again.
        if (registeredVersion != getAppVersion(context)) {
            return null;
        }
        return registrationId;
    }

}
