/*
 * Pops the full screen's history when home is clicked; home shows only at one level, where pop
 * closes the whole controller.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class HomeButtonListener extends ClickDetectListener {
    final FullScreenController fullScreen;

    HomeButtonListener(FullScreenController fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        fullScreen.pop();
    }
}
