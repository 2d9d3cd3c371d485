package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.content.Intent;

import com.belrivio.badger.bridge.Marker;
import com.belrivio.badger.bridge.Services;

/**
 * Receives the activity results of the game's own requests: after the Play services error dialog
 * (request 9000) was resolved, push registration starts again.
 */
public class ActivityAdapter extends ActivityHooks implements Marker {
    final Activity activity;

    public ActivityAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            Services.pushRegistration.obtainRegistrationId();
        }
    }
}
