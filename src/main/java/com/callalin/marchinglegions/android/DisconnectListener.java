/*
 * Turns the platform disconnect result into a boolean for the optional callback: true only for a
 * non-null result with error code 0, false otherwise, and each outcome is logged.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class DisconnectListener implements NPListener {
    final DisconnectGamePlatformTask outer;

    DisconnectListener(DisconnectGamePlatformTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result != null && result.errorCode == 0) {
            if (outer.callback != null) {
                outer.callback.accept(true);
            }

            Log.d("ToyDisconnectGPGS", "onSucceed " + result.toString());
        } else {
            if (outer.callback != null) {
                outer.callback.accept(false);
            }

            // Concatenation renders a null result as "null" here.
            Log.d("ToyDisconnectGPGS", "onFailed " + result);
        }

    }
}
