/*
 * Sends a finish request for the clicked wish through the session's prayer service, with a
 * callback that rebuilds the prayer view when the result arrives.
 */
package com.belrivio.badger.pray;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class WishRequestClickListener extends ClickDetectListener {

    private int wishId;

    final WishListAdapter adapter;

    public WishRequestClickListener(WishListAdapter adapter, int wishId) {
        this.adapter = adapter;
        this.wishId = wishId;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // adapter.view is passed to the callback as its view controller.
        GameContext.getSession().getPray().finishPray(wishId,
                new WishRequestCallback(this, adapter.view));
    }
}
