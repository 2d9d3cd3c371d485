/*
 * Handles the dismiss button of an ItemUsePopup by running its optional onDismiss callback and
 * then closing the popup.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class DismissClickListener extends ClickDetectListener {

    final ItemUsePopup owner;

    DismissClickListener( ItemUsePopup owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( InputEvent event, float x, float y ) {
        super.onClick( event, x, y );
        // A null onDismiss just closes the popup.
        if ( owner.onDismiss != null ) {
            owner.onDismiss.run();
        }
        owner.handleBack();
    }

}
