/*
 * Callback for the alliance event load started by the STORE feature. When the result arrives, it
 * builds the shop page, lays out its tabs and pushes it through the AllianceController's
 * transition handler.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.alliance.AllianceShopSnapshot;
import com.belrivio.badger.screen.stack.ViewController;

class StoreCallback extends SpinnerCallback<AllianceShopSnapshot> {
	final AllianceController owner;

	StoreCallback(AllianceController owner, ViewController parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	public void onResult(AllianceShopSnapshot snapshot) {
		AllianceShopPageController shopPageController = new AllianceShopPageController();
		shopPageController.layoutTabs();
		owner.getTransitionHandler().push(shopPageController);
		// The parent callback runs after the push. The snapshot is not handed to the shop page
		// here.
		super.onResult(snapshot);
	}
}
