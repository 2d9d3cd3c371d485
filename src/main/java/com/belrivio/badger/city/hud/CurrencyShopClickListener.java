/*
 * Opens the currency product list full screen on each click by building a new
 * CurrencyShopViewController with its view key and wrapping it for the HUD stage.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.currency.product.CurrencyShopViewController;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewKey;

class CurrencyShopClickListener extends ClickDetectListener {
	final MainHudController controller;

	CurrencyShopClickListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final InputEvent event, final float x, final float y) {
		CurrencyShopViewController view = new CurrencyShopViewController();
		view.init(new ViewKey("currency/currencyProductListViewController"));
		controller.stage.show(FullScreenController.forScreen(view));
	}
}
