/*
 * Second step of account linking: on valid user info it stores that info in the manager and asks
 * the game server to link the account; a null or failed result reports false.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.Environment;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

class LinkAccountUserInfoListener implements NPListener {
    final LinkAccountLoginListener outer;

    LinkAccountUserInfoListener(LinkAccountLoginListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NXToyResult result) {
        Log.d("AndroidToyManager", "onResultGetUserInfo in Link Account Callback");
        // Casting null is allowed in Java, so the null check below still handles a missing result.
        NXToyUserInfoResult userInfo = (NXToyUserInfoResult) result;
        if (result != null && userInfo.errorCode == 0) {
            // User info is applied before the npsn and device id are read for the link request.
            outer.manager.applyUserInfo((NXToyUserInfoResult) result);
            Log.d("AndroidToyManager", "onSucceedGetUserInfo in LinkAccountCallback " + result.toString());
            // The server reply is handled by LinkAccountCallback, which reports the final boolean.
            GameContext.getServerApi().linkAccount(Environment.TOY.getIndex(), outer.manager.getNpsn(), outer.manager.getDeviceId(), new LinkAccountCallback(this));
        } else {
            outer.callback.accept(false);
        }

    }
}
