/*
 * Interval action that polls whether the controller's pool has a free draw again. When one is
 * available, it rebuilds the controller and onInterval returns true; otherwise it returns false.
 */
package com.belrivio.badger.gacha;

import com.belrivio.badger.ui.actions.IntervalAction;

class GachaCountdownAction extends IntervalAction {

    final GachaController controller;

    GachaCountdownAction(final GachaController item, final float interval, final boolean immediate) {
        super(interval, immediate);
        controller = item;
    }

    @Override
    public boolean onInterval() {
        if(controller.player.getInventory().isFreeGachaAvailable(controller.isPremium)) {
                controller.rebuild();
            return true;
        } else {
            return false;
        }
    }
}
