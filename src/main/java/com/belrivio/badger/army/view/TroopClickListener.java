/*
 * Click listener for a TroopView: after the base click handling, it sends TROOP_SELECTED to the
 * view's listener with the view as payload, unless the view is marked disabled.
 */
package com.belrivio.badger.army.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class TroopClickListener extends ClickDetectListener {
    final TroopView owner;

    TroopClickListener(TroopView troopView) {
        this.owner = troopView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // disabled is set in TroopView.onModelAttached, so locked or short tiles keep only the
        // base click handling.
        if (!owner.disabled) {
            PooledUiEvent.dispatch(owner.listener, UiEventType.TROOP_SELECTED, 0, owner);
        }
    }
}
