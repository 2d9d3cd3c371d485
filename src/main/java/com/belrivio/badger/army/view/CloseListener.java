/*
 * Click listener that sends each click it detects to its popup's handleBack; HeroDetailPopup
 * attaches it to its "close" node.
 */
package com.belrivio.badger.army.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseListener extends ClickDetectListener {
    final HeroDetailPopup owner;

    CloseListener(HeroDetailPopup heroDetailPopup) {
        this.owner = heroDetailPopup;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        owner.handleBack();
    }
}
