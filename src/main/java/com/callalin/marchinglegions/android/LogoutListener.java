/*
 * Logs the account logout outcome and changes no state; a null result and auth-crash errors are
 * not logged at all.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class LogoutListener implements NPListener {
    final NexonToyManager manager;

    LogoutListener(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NXToyResult result) {
        Log.d("AndroidToyManager", "logoutListener");
        if (result != null) {
            if (result.errorCode == 0) {
                Log.d("AndroidToyManager", "onSucceedLogout in Listener " + result.toString());
            } else if (!manager.getAccount().isAuthCrashError(result.errorCode)) {
                Log.d("AndroidToyManager", "onFailedLogout in Listener " + result.toString());
            }
        }
    }
}
