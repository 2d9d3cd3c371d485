/*
 * Lets a tap on the dimmed background behind popups close the top controller.
 */
package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class BackgroundClickListener extends ClickDetectListener {
    final BadgerStage stage;

    BackgroundClickListener(BadgerStage stage) {
        this.stage=stage;
    }


    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        if (!stage.controllerStack.empty()) {
            ViewController top = stage.controllerStack.peek();
            // Only an idle controller at overlay rank or above (overlay, dialog, top) is closed;
            // plain and base screens ignore background taps.
            if (!top.isBusy() && ControllerLevel.overlayLevel.compareRank(ControllerLevel.levelOf(top)) <= 0) {
                top.handleBack();
            }
        }
    }
}
