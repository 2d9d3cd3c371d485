/*
 * Turns the platform logout result into a boolean for the optional callback: true for a non-null
 * result with error code 0, otherwise false, with each case logged.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class LogoutPlatformListener implements NPListener {
    final LogoutGamePlatformTask outer;

    LogoutPlatformListener(LogoutGamePlatformTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result != null && result.errorCode == 0) {
            if (outer.callback != null) {
                outer.callback.accept(true);
            }

            Log.d("ToyLogoutGPGS", "onSucceed " + result.toString());
        } else {
            if (outer.callback != null) {
                outer.callback.accept(false);
            }

            // Concatenation logs a null result as "null".
            Log.d("ToyLogoutGPGS", "onFailed " + result);
        }

    }
}
