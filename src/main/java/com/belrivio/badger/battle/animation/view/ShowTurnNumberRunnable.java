/*
 * Writes the turn label, already one-based, into the turn text; showTurnNumber runs it after the
 * turn effect restarts.
 */
package com.belrivio.badger.battle.animation.view;

class ShowTurnNumberRunnable implements Runnable {
    final BattleAnimationView owner;
    final String label;

    ShowTurnNumberRunnable(BattleAnimationView owner, String s) {
        this.owner = owner;
        this.label = s;
    }

    @Override
    public void run() {
        owner.turnText.setText(label);
    }
}
