/*
 * Handles the login result: success initialises the manager and validates the user, and any
 * failure, including a null result, falls back to entering the account service.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class LoginListener implements NPListener {
    final NexonToyManager manager;

    LoginListener(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NXToyResult result) {
        Log.d("AndroidToyManager", "loginListener");
        if (result != null && result.errorCode == 0) {
            manager.init();
            manager.validate();
            Log.d("AndroidToyManager", "onSuccessLogin In Listener" + result.toString());
        } else {
            // A null result is safe here because the log below uses concatenation rather than
            // toString.
            manager.enterToy();
            Log.d("AndroidToyManager", "onFailedLogin In Listener" + result);
        }
    }
}
