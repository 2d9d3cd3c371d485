/*
 * Opens the alliance info screen when an Alliance request finishes. The value is not taken in
 * onResult; onComplete reads it back with getResult after the base completion handling, then wraps
 * an AllianceController in a full-screen controller and shows it on the HUD stage.
 */
package com.belrivio.badger.city.hud;

import com.belrivio.badger.alliance.ui.AllianceController;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class AllianceInfoListener extends SpinnerCallback<Alliance> {
	final MainHudController controller;

	AllianceInfoListener(final MainHudController controller, final ViewController screen) {
		super(screen);
		this.controller = controller;
	}

	@Override
	public void onComplete() {
		super.onComplete();
		AllianceController view = new AllianceController();
		view.init(new ViewKey("alliance/allianceInfoViewController"), getResult());
		controller.stage.show(FullScreenController.forScreen(view));
	}
}
