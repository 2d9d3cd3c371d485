/*
 * First step of account linking: a successful login re-initialises the manager and requests user
 * info, and a failure or null result reports false to the callback.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import com.belrivio.badger.common.model.Callback;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class LinkAccountLoginListener implements NPListener {
    final NexonToyManager manager;
    final Callback callback;

    LinkAccountLoginListener(NexonToyManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(NXToyResult result) {
        Log.d("AndroidToyManager", "onResultLogin in Callback");
        if (result != null && result.errorCode == 0) {
            manager.init();
            Log.d("AndroidToyManager", "getUserInfo in Link Account Callback");
            // The chain continues in LinkAccountUserInfoListener, which reads this listener's
            // manager and callback.
            manager.getAccount().getUserInfo(new LinkAccountUserInfoListener(this));
        } else {
            this.callback.accept(false);
        }
    }
}
