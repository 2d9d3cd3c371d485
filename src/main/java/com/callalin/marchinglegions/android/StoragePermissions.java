/*
 * Asks for external storage write access, plus read access on Jelly Bean and later, and reports
 * the outcome to a PermissionListener. A persisted first-request flag in the libGDX preferences
 * decides whether request asks directly or goes through a rationale check. The system's answer
 * returns through onRequestPermissionsResult, matched by the request code 120001 that both request
 * tasks use.
 */
package com.callalin.marchinglegions.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.belrivio.badger.bridge.PermissionListener;
import com.belrivio.badger.bridge.PermissionRequester;

import java.util.ArrayList;

/**
 * Checks the storage permissions and drives the request flow through the attached listener. Each
 * request ends in onGranted, a request or rationale task, or onDenied(true).
 */
public class StoragePermissions implements PermissionRequester {
    Activity activity;
    /**
     * Must be set before request unless every permission is already granted, and before any
     * permission result arrives.
     */
    private PermissionListener callback;

    public StoragePermissions(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void setListener(PermissionListener callback) {
        this.callback = callback;
    }

    @Override
    public void request() {

        // For example, with write granted and read missing on a Jelly Bean or newer device, array
        // holds only READ_EXTERNAL_STORAGE.
        String[] array = findMissingPermissions();
        if (array.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            Preferences preferences = Gdx.app.getPreferences("permission");
            // The flag defaults to true, so the first request on a fresh install asks directly. It
            // is persisted right away, so later requests take the rationale path instead.
            if (preferences.getBoolean("permission_first_request", true)) {
                callback.showRationale(new PermissionRequestTask(this, array));
                // The flag is cleared as soon as the task is handed over, even if the listener
                // never runs it, so the next request takes the rationale path.
                preferences.putBoolean("permission_first_request", false);
                preferences.flush();
            } else {
                // A rationale is offered only if every missing permission warrants one; otherwise
                // the user is reported as having declined for good.
                if (shouldShowRationale(array)) {
                    callback.showRationale(new PermissionRationaleTask(this, array));
                } else {
                    callback.onDenied(true);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 120001) {
            // An empty result array, as when the request is cancelled, counts as not granted.
            boolean allGranted = grantResults.length > 0;
            for (int r : grantResults) {
                allGranted &= (r == PackageManager.PERMISSION_GRANTED);
            }
            if (allGranted) {
                callback.onGranted();
            } else {
                // onDenied gets true when at least one of the system-returned permissions no
                // longer warrants a rationale, and false when asking again still makes sense.
                callback.onDenied(!shouldShowRationale(permissions));
            }
        }
    }

    private boolean isGranted(String p) {
        return ContextCompat.checkSelfPermission(activity, p) == 0;
    }

    private String[] findMissingPermissions() {
        ArrayList<String> missing = new ArrayList<String>();
        if (!isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // READ_EXTERNAL_STORAGE is only checked from API 16 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    private boolean shouldShowRationale(String[] array) {
        for (String p : array) {
            // Returns false at the first permission without a rationale; an empty array yields
            // true.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return false;
        }
        return true;
    }
}
