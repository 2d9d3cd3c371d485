/*
 * Follows the shrinking bar in the detail screen's action sequence and closes the screen once the
 * event's hide time has passed.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

class RewardWaitAction extends Action {
    final CarnivalDetailController detail;

    RewardWaitAction(CarnivalDetailController detail) {
        this.detail = detail;
    }

    @Override
    public boolean act(float delta) {
        // Past the hide time it pops and returns false; before it, it rebuilds and returns true,
        // which Action treats as done.
        if (detail.event.getHideTime() <= detail.clock.getServerTime()) {
            detail.getTransitionHandler().pop();
            return false;
        } else {
            detail.rebuild();
            return true;
        }
    }
}
