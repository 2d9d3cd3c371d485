/*
 * Click listener for the acquired-hero screen's close control; after the base click handling it
 * calls handleBack on the screen it was built with.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseClickListener extends ClickDetectListener {
    final HeroAcquiredScreen screen;

    CloseClickListener(HeroAcquiredScreen heroAcquiredScreen) {
        super();
        screen = heroAcquiredScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        screen.handleBack();
    }
}
