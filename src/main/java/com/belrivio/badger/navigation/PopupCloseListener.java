/*
 * Closes the popup when its close button is clicked; handleBack unwinds every pushed level before
 * popping the controller.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class PopupCloseListener extends ClickDetectListener {
    final PopupController popup;

    PopupCloseListener(PopupController popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        popup.handleBack();
    }
}
