/*
 * Once the server confirms a grace purchase, applies the bought item through the session's player
 * actions with no reply handler, then passes the result on to the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.item.Item;

class GraceBuyCallback extends ResultCallback<Void> {

    final GraceController controller;
    final Item item;

    GraceBuyCallback(GraceController controller, Callback callback, Item item) {
        super(callback);
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onResult(Void v) {
        GameContext.getSession().getPlayerActions().applyItem(item, (Callback) null);
        super.onResult(v);
    }
}
