/*
 * Opens the currency shop when the cash button is clicked, pushing it through the full screen's
 * transition handler.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.currency.product.CurrencyShopViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.anim.ClickDetectListener;

class ProductListListener extends ClickDetectListener {
    final FullScreenController fullScreen;

    ProductListListener(FullScreenController fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Compares exact classes: the shop itself on top blocks a push, but a subclass of the shop
        // on top does not.
        if (fullScreen.currentScreen().getClass() != CurrencyShopViewController.class) {
            CurrencyShopViewController productListViewController = new CurrencyShopViewController();
            productListViewController.init(new ViewKey("currency/currencyProductListViewController"));
            fullScreen.getTransitionHandler().push(productListViewController);
        }
    }
}
