/*
 * Closes the buff help dialog on click by taking it off its parent, which leaves the dialog object
 * in place for the toggle to show again.
 */
package com.belrivio.badger.wall.help;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class WallBuffHelpCloseListener extends ClickDetectListener {
    final WallBuffHelpDialog dialog;

    WallBuffHelpCloseListener(WallBuffHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        dialog.remove();
    }
}
