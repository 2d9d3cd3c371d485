/*
 * Moves the merchant banner to its next comment each time it acts and finishes at once, so an
 * enclosing sequence moves straight on. The frame counter starts at 0 and is shown before it is
 * incremented.
 */
package com.belrivio.badger.merchant;

import com.badlogic.gdx.scenes.scene2d.Action;

class DealAnimationAction extends Action {
    final MerchantScreen screen;

    DealAnimationAction(MerchantScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float dt) {
        screen.dealBanner.showComment(screen.animFrame++);
        return true;
    }
}
