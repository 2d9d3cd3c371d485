/*
 * Handles the receive button of a matured deposit. After the base click handling, it withdraws
 * through the session's bank and rebuilds the bank screen from the new bank state.
 */
package com.belrivio.badger.bank.controller;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ReceiveClickListener extends ClickDetectListener {
    final BankController owner;

    ReceiveClickListener(BankController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        GameContext.getSession().getBank().withdraw();

        owner.rebuild();
    }
}
