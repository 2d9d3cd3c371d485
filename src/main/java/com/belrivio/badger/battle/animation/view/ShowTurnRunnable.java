/*
 * Makes the turn group visible; runs while the white overlay fades out after the first click.
 */
package com.belrivio.badger.battle.animation.view;

class ShowTurnRunnable implements Runnable {
    final StartButtonListener owner;

    ShowTurnRunnable(StartButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.turnGroup.setVisible(true);
    }
}
