/*
 * Handles the game-platform connect result: success sends true to the callback and runs the
 * manager's pending retry, while a null or failed result sends false.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class ConnectListener implements NPListener {
    final ConnectGamePlatformTask outer;

    ConnectListener(ConnectGamePlatformTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NXToyResult nxResult) {
        if (nxResult != null && nxResult.errorCode == 0) {
            if (outer.callback != null) {
                outer.callback.accept(true);
            }

            Log.d("ToyLoginGPGS", "onSucceed " + nxResult.toString());
            // Clearing the retry after running it means a stored retry fires once, not again on
            // the next successful connect.
            if (outer.manager.pendingRetry != null) {
                outer.manager.pendingRetry.run();
                outer.manager.pendingRetry = null;
            }
        } else {
            if (outer.callback != null) {
                outer.callback.accept(false);
            }

            // Concatenation prints a null result as "null", so this branch logs without a
            // NullPointerException.
            Log.d("ToyLoginGPGS", "onFailed " + nxResult);
        }

    }
}
