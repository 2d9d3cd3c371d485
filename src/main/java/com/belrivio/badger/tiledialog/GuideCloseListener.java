/*
 * Sends a click on the guide's close button to GuideDialog.handleBack, which either closes the
 * guide or first asks for confirmation.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class GuideCloseListener extends ClickDetectListener {

    final GuideDialog guide;

    GuideCloseListener(GuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        guide.handleBack();
    }
}
