/*
 * Runs when a paid-hire dialog is confirmed. It buys the listener's mercenary, then rebuilds the
 * mercenary screen so that the state of every cell is worked out again.
 */
package com.belrivio.badger.mercenary;

import com.belrivio.badger.GameContext;

class ConfirmHireAction implements Runnable {
    final PaidHireClickListener owner;

    ConfirmHireAction(PaidHireClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameContext.getSession().getMercenary().buyMercenary(owner.mercenaryType);
        owner.owner.screen.rebuild();
    }
}
