/*
 * On its first update, asks the troop view to spawn its effects with the stored duration and
 * finishes at once.
 */
package com.belrivio.badger.battle.animation.view;

class DelayedTroopAction extends TimedAction {

    DelayedTroopAction(BattleTroopView owner, float duration) {
        super(owner, duration);
    }

    @Override
    public boolean act(float delta) {
        troopView.spawnEffects(duration);
        return true;
    }
}
