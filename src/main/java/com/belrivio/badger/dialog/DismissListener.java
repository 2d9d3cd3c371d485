/*
 * Handles clicks on the dialog's dismiss button by running the dismiss action and
 * handleBackSecondary in the order that dismissFirst selects.
 */
package com.belrivio.badger.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class DismissListener extends ClickDetectListener {
    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The dismiss action runs either before or after the dialog closes.
        if (dialog.dismissFirst) {
            // With dismissFirst true, the action runs before the dialog handles back; a null
            // action only closes the dialog.
            if (dialog.dismissAction != null) {
                dialog.dismissAction.run();
            }

            dialog.handleBackSecondary();
        } else {
            dialog.handleBackSecondary();

            if (dialog.dismissAction != null) {
                dialog.dismissAction.run();
            }
        }
    }
}
