/*
 * Handles clicks on the edit popup's cancel button: a click closes the popup through handleBack,
 * and no player action is sent.
 */
package com.belrivio.badger.player.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CancelButtonListener extends ClickDetectListener {
    final PlayerEditPopup popup;

    CancelButtonListener(PlayerEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        popup.handleBack();
    }
}
