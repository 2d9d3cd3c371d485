/*
 * Handles a click on the dialog's confirm button: the dialog's back handling runs first, then the
 * confirm action if one was set.
 */
package com.belrivio.badger.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ConfirmListener extends ClickDetectListener {
    final Dialog dialog;

    ConfirmListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        dialog.handleBack();

        if (dialog.confirmAction != null) {
            dialog.confirmAction.run();
        }
    }
}
