/*
 * Pops one history level when the back button is clicked; the button is shown only when more than
 * one level exists.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class BackButtonListener extends ClickDetectListener {
    final NavigationController navigation;

    BackButtonListener(NavigationController navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        navigation.pop();
    }
}
