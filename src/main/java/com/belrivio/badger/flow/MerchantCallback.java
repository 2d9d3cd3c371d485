/*
 * Handles the answer to the merchant request. After the spinner base class gets the result, it
 * opens the merchant screen with the returned deal data, full screen on the stored controller's
 * stage.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.merchant.MerchantScreen;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

final class MerchantCallback extends SpinnerCallback<MerchantDealData> {
	
	final ViewController controller;

	/**
	 * The parent goes to SpinnerCallback, while the controller only supplies the stage that
	 * onResult shows the screen on.
	 */
	MerchantCallback(ViewController parent, ViewController controller) {
		super(parent);
		this.controller = controller;
	}
	
	@Override
	public void onResult(MerchantDealData t) {
		super.onResult(t);
		MerchantScreen screen = new MerchantScreen();
		screen.open(new ViewKey("merchant/merchantViewController"), t);
		controller.stage.show(FullScreenController.forScreen(screen));
	}	
}
