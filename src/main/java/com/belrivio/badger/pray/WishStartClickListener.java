/*
 * Starts the clicked wish when the player meets the conditions, and otherwise opens the
 * wish-energy item picker.
 */
package com.belrivio.badger.pray;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.s.Wish;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

/**
 * Handles start wish click event
 *
 */
class WishStartClickListener extends ClickDetectListener {
    final WishListAdapter adapter;

    private int wishId;

    public WishStartClickListener(WishListAdapter adapter, int wishId) {
        this.adapter = adapter;
        this.wishId = wishId;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // All three must hold: enough energy for the wish, no active wish and no held wish. With
        // 30 energy and a wish costing 50, the popup opens instead. It also opens when only the
        // active-wish or held-wish check fails.
        if (adapter.view.playerData.getPrayer().getEnergy() >= Wish.byId(wishId).getEnergy()
                && !adapter.view.playerData.getPrayer().isWishActive()
                && !adapter.view.playerData.getPrayer().hasWish()) {
            GameContext.getSession().getPray().startPray(wishId);
            SoundManager.playSound(SoundType.START_PRAY);
            // Rebuilds right after the start call, without waiting for any callback.
            adapter.view.rebuild();
        } else {
            adapter.view.initView();
        }
    }
}
