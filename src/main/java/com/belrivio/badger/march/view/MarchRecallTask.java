/*
 * Relays the owner's selected march to its target tile, reading both fields when the confirmation
 * runs rather than when the task is created.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.GameContext;

class MarchRecallTask implements Runnable {

    final MarchInfoView owner;

    MarchRecallTask(MarchInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameContext.getSession().getMarch().relayMarch(owner.selectedMarch, owner.march);
    }
}
