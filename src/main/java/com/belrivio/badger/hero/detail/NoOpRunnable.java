/*
 * Runnable added as an action on the acquired-hero screen; its run body is empty.
 */
package com.belrivio.badger.hero.detail;

class NoOpRunnable implements Runnable {
    final HeroAcquiredScreen screen;

    NoOpRunnable(HeroAcquiredScreen heroAcquiredScreen) {
        screen = heroAcquiredScreen;
    }

    @Override
    public void run() {
    }
}
