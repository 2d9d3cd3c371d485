/*
 * Confirms the cancel by asking the session's bank to cancel the deposit, then leaves the
 * confirmation dialog through handleBack.
 */
package com.belrivio.badger.bank.controller;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ConfirmClickListener extends ClickDetectListener {
    final ConfirmDialog owner;

    ConfirmClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        GameContext.getSession().getBank().cancel();
        owner.handleBack();
    }
}
