/*
 * A Runnable that first pops the dialog manager back to its root, then opens the currency product
 * list full screen through the same manager.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.currency.product.CurrencyShopViewController;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewKey;

final class CurrencyShopOpener implements Runnable {
	@Override
	public void run() {
		ErrorHandler.game.getDialogManager().popToRoot();
		CurrencyShopViewController controller = new CurrencyShopViewController();
		controller.init(new ViewKey("currency/currencyProductListViewController"));
		ErrorHandler.game.getDialogManager().show(FullScreenController.forScreen(controller));
	}
}
