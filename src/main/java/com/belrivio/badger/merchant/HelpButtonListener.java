/*
 * Toggles the merchant help panel. A click removes the panel when it is on screen and otherwise
 * adds it, creating it on first use at position 99, 24 and laying it out against the screen's view
 * model. The panel is kept on the screen, so later clicks reuse it without building it again.
 */
package com.belrivio.badger.merchant;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.merchant.MerchantHelpView;

class HelpButtonListener extends ClickDetectListener {

    final MerchantScreen screen;

    HelpButtonListener(MerchantScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // A panel that exists but has no parent was removed earlier, so it falls through and is
        // shown again.
        if (screen.helpPanel != null && screen.helpPanel.getParent() != null) {
            screen.helpPanel.remove();
        } else {
            if (screen.helpPanel == null) {
                screen.helpPanel = new MerchantHelpView();
                screen.helpPanel.getSpec().x = 99;
                screen.helpPanel.getSpec().y = 24;
                screen.helpPanel.build();
                screen.helpPanel.applyLayout(screen.getViewModel());
            }
            screen.getView().addActor(screen.helpPanel);
        }
    }
}
