/*
 * Closes the unit help popup by removing its view on click; ArmyUnitHelpView attaches it once its
 * actors exist.
 */
package com.belrivio.badger.army.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ArmyUnitHelpCloseListener extends ClickDetectListener {
    
    final ArmyUnitHelpView view;

    ArmyUnitHelpCloseListener(ArmyUnitHelpView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(InputEvent event, float x, float y) {
        view.remove();
    }

}
