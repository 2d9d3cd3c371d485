/*
 * Handles the reply to the alliance lookup started when an alliance approval arrives. It runs the
 * base result handling first, then stores the returned alliance in the session.
 */
package com.belrivio.badger.net.handler;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.alliance.Alliance;

class ResponseCallback extends Callback<Alliance> {

    final NetworkEventHandler owner;

    ResponseCallback(NetworkEventHandler handler) {
        owner = handler;
    }

    @Override
    public void onResult(Alliance response) {
        super.onResult(response);
        GameContext.getSession().getAlliance().setAlliance(response);
    }
}
