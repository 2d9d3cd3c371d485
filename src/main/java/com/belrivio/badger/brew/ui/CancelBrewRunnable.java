/*
 * Cancels the brew once the player confirms, and refreshes the detail screen.
 */
package com.belrivio.badger.brew.ui;

import com.belrivio.badger.GameContext;

class CancelBrewRunnable implements Runnable {
    final CancelBrewListener owner;

    CancelBrewRunnable(CancelBrewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The selection is cleared first, because onModelLoaded only sets selectedBeer when a brew
        // exists and never resets it. Without this, the screen would still show the cancelled
        // beer.
        owner.screen.selectedBeer = null;
        GameContext.getSession().getBrew().cancelBrew();
        owner.screen.rebuild();
    }
}
