package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

/**
 * Passes taps on a HintTextField on to the text input.
 */
class TapListener extends ClickDetectListener {

    final HintTextField owner;

    TapListener(HintTextField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Every click passes the owning field, not this listener, to the text input.
        Services.textInput.showEditor(owner);
    }
}
