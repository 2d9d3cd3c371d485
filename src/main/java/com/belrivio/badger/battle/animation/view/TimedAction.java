package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Base act completes immediately. duration only matters to subclasses that read it.
 */
class TimedAction extends Action {
    final BattleTroopView owner2;
    protected float duration;

    public TimedAction(BattleTroopView owner, float duration) {
        this.owner2 = owner;
        this.duration = duration;
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
