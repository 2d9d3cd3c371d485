/*
 * Restarts the turn effect animation from its start, plays it and makes it visible; showTurnNumber
 * runs it after its first 0.25 s delay.
 */
package com.belrivio.badger.battle.animation.view;

class ResetFieldRunnable implements Runnable {
    final BattleAnimationView owner;

    ResetFieldRunnable(BattleAnimationView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.turnEffect.restart();
        owner.turnEffect.play();
        owner.turnEffect.setVisible(true);
    }
}
