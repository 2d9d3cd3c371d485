/*
 * Handles the confirm button of an ItemUsePopup. It runs the popup's onConfirm callback, or hands
 * the popup's item to ItemUseHandler when no callback is set. It closes the popup with handleBack
 * either before or after that action, depending on closeFirst.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.ItemUseHandler;
import com.belrivio.badger.anim.ClickDetectListener;

class ConfirmClickListener extends ClickDetectListener {
    
    final ItemUsePopup owner;
    // Whether the popup is closed before or after the confirm action runs
    boolean closeFirst;

    public ConfirmClickListener( ItemUsePopup owner, boolean closeFirst ) {
        this.owner = owner;
        this.closeFirst = closeFirst;
    }

    @Override
    public void onClick( InputEvent event, float x, float y ) {
        super.onClick( event, x, y );

        // When closing first, the action runs with the popup already backed out.
        if ( closeFirst ) {
            owner.handleBack();
            if ( owner.onConfirm != null ) {
                owner.onConfirm.run();
            } else {
                ItemUseHandler.handleItemUse( owner, owner.item );
            }
        } else {
            if ( owner.onConfirm != null ) {
                owner.onConfirm.run();
            } else {
                ItemUseHandler.handleItemUse( owner, owner.item );
            }
            owner.handleBack();
        }
    }

}
