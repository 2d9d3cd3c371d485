/*
 * Closes the dialog when its close button is clicked, through the dialog's secondary back
 * handling, without running any confirm or dismiss action.
 */
package com.belrivio.badger.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseListener extends ClickDetectListener {
    final Dialog dialog;

    CloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        dialog.handleBackSecondary();
    }
}
