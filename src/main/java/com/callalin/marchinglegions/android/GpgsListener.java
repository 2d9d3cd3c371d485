/*
 * Logs the outcome of a game-platform content call under the ToyGPGSContents tag; success needs a
 * non-null result with error code 0, and no state changes.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class GpgsListener implements NPListener {
    final NexonToyManager manager;

    GpgsListener(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result != null && result.errorCode == 0) {
            Log.d("ToyGPGSContents", "onSucceed " + result.toString());
        } else {
            Log.d("ToyGPGSContents", "onFailed " + result);
        }
    }
}
