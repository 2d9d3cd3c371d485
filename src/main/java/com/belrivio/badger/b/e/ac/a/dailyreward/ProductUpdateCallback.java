/*
 * Receives a refreshed promotional product list after an expired HUD offer, takes products[1] as
 * the new HUD offer and rebuilds the panel so the view is rebuilt with it.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.hero.Hero;

class ProductUpdateCallback extends  Callback<Hero[]> {

    final PeriodicRewardPanel owner;

    ProductUpdateCallback(PeriodicRewardPanel owner) {
        this.owner = owner;
    }

    @Override public void onResult(Hero[] products) {
        super.onResult(products);
        owner.hudProduct = products[1];
        owner.rebuild();
    }

}
