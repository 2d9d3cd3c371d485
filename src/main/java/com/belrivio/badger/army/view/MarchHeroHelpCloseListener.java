/*
 * Closes the march hero help popup by removing its view on click; MarchHeroHelpView attaches it
 * once its actors exist.
 */
package com.belrivio.badger.army.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class MarchHeroHelpCloseListener extends ClickDetectListener {
    final MarchHeroHelpView view;

    MarchHeroHelpCloseListener(MarchHeroHelpView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        view.remove();
    }

}
