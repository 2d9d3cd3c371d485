/*
 * Decides what follows entering the account service: success validates the user, an auth-crash
 * error resets world state and logs in again, and every other outcome, including a null result,
 * exits the app.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

import com.belrivio.badger.flow.GameFlow;

class EnterListener implements NPListener {
    final NexonToyManager manager;

    EnterListener(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result == null) {
            manager.exitApp();
        } else if (result.errorCode == 0) {
            manager.validate();
            Log.d("AndroidToyManager", "onSuccessEnter" + result.toString());
        } else if (manager.getAccount().isAuthCrashError(result.errorCode)) {
            GameFlow.resetWorldState();
            manager.login();
            Log.d("AndroidToyManager", "onFailedEnter" + result.toString());
        } else if (result.errorCode == 92000) {
            manager.exitApp();
        } else if (result.errorCode == -9) {
            manager.exitApp();
        } else {
            Log.d("AndroidToyManager", "ErrorEnter Unexpected Error");
            manager.exitApp();
        }
    }
}
