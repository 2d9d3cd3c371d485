/*
 * Handles a click on the help panel's close node by removing the owning help view from its parent,
 * after the base click handling runs.
 */
package com.belrivio.badger.ui.merchant;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseHelpClickListener extends ClickDetectListener {
    final MerchantHelpView vc;

    CloseHelpClickListener(MerchantHelpView vc) {
        super();

        this.vc = vc;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        vc.remove();
    }
}
