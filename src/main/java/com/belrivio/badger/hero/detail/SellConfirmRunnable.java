/*
 * Confirm action of the sell dialog: it dismisses the detail controller's hero through the
 * session, then leaves the detail screen with handleBackSecondary.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.GameContext;

class SellConfirmRunnable implements Runnable {
    final HeroActionListener action;

    SellConfirmRunnable(HeroActionListener heroActionListener) {
        action = heroActionListener;
    }

    @Override
    public void run() {
        GameContext.getSession().getHero().dismissHero(action.controller.hero);
        action.controller.handleBackSecondary();
    }
}
