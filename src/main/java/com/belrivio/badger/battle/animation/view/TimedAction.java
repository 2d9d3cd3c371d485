/*
 * Base action carrying a troop view and a duration for subclasses; its own act returns true at
 * once, so it finishes on its first update.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class TimedAction extends Action {
    final BattleTroopView troopView;
    protected float duration;

    public TimedAction(BattleTroopView owner, float duration) {
        this.troopView = owner;
        this.duration = duration;
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
