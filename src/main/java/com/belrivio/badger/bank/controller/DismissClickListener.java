/*
 * Closes the cancel confirmation through handleBack and leaves the bank untouched, the counterpart
 * of ConfirmClickListener.
 */
package com.belrivio.badger.bank.controller;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class DismissClickListener extends ClickDetectListener {
    final ConfirmDialog owner;

    DismissClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        owner.handleBack();
    }
}
