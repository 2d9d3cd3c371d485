/*
 * Opens the cancel confirmation as a small popup when the cancel button is clicked; BankController
 * wires this listener only in the running-deposit layout.
 */
package com.belrivio.badger.bank.controller;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.anim.ClickDetectListener;

class CancelClickListener extends ClickDetectListener {
    final BankController owner;

    CancelClickListener(BankController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        ConfirmDialog dialog = new ConfirmDialog();

        // The ConfirmDialog is given its view key before it is wrapped in the popup.
        dialog.init(new ViewKey("bank/bankCancelAlertViewController"));

        owner.stage.show(PopupController.create(dialog, PopupSize.SMALL));
    }
}
