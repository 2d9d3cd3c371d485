/*
 * Receives the product list for the shop. onResult copies the list, takes out the monthly product
 * and sorts the rest. onComplete then rebuilds the shop and clears its request guard.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.screen.stack.ViewController;

import java.util.Collections;

class ProductsLoadCallback extends SpinnerCallback<Hero[]> {
    final CurrencyShopViewController owner;

    ProductsLoadCallback(CurrencyShopViewController o, ViewController v) {
        super(v);
        owner = o;
    }

    @Override
    public void onResult(Hero[] items) {
        super.onResult(items);

        owner.products.clear();
        Collections.addAll(owner.products, items);
        owner.monthlyProduct = null;
        // If several products are MONTHLY, the last one wins and only that one is removed; the
        // others stay in the list.
        for (Hero product : owner.products) {
            if (product.getBonusType() == BonusType.MONTHLY) {
                owner.monthlyProduct = product;
            }
        }
        if(owner.monthlyProduct != null)
            owner.products.remove(owner.monthlyProduct);

        Collections.sort(owner.products, Hero.ORDER_COMPARATOR);
    }

    @Override
    public void onComplete() {
        super.onComplete();

        owner.rebuild();
        // The guard clears after the rebuild, so a new request can start only once the screen
        // shows the fresh data.
        owner.subscribing = false;
    }
}
