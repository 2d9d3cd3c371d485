/*
 * Close button handler that removes its TipView from its parent after the base click handling.
 */
package com.belrivio.badger.tip.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseTipListener extends ClickDetectListener {
    final TipView tip;

    CloseTipListener(TipView tipView) {
        this.tip = tipView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        tip.remove();
    }
}
