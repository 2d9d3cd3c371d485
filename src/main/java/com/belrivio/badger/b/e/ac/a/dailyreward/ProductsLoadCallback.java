/*
 * Fills the panel's popup queue from the first promotional product load. It then sets the HUD
 * offer and rebuilds.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.tutorial.TutorialManager;

class ProductsLoadCallback extends Callback<Hero[]> {

    final PeriodicRewardPanel owner;

    ProductsLoadCallback(PeriodicRewardPanel owner) {
        this.owner = owner;
    }

    @Override public void onResult(Hero[] products) {
        super.onResult(products);

        PlayerState playersData = GameContext.getSession().getPlayer();
        // Entries are polled first-in, first-out, so the purchase offer comes before the login
        // reward, and the login reward before the tutorial.
        if (products[0] != null) {
            owner.pendingActions.add(new OpenPurchaseRunnable(owner, products[0]));
        }
        // The login-reward popup is queued only when tryLogin accepts the current server time.
        if (playersData.getAcquisitions().tryLogin(playersData.getServerTime())) {
            owner.pendingActions.add(new LoginRewardRunnable(owner));
        }
        // The tutorial is queued only when the stored recommendation date is not the same as the
        // current server time and no tutorial is already running.
        if (!GameContext.getPreferences().getGamePrefs().isSameRecDate(playersData.getServerTime())
                && !TutorialManager.isRunning()) {
            owner.pendingActions.add(new StartTutorialRunnable(owner));
        }
        // Index 0 feeds the queued purchase popup, while index 1 becomes the HUD offer shown with
        // a countdown.
        owner.hudProduct = products[1];
        owner.rebuild();
    }

}
