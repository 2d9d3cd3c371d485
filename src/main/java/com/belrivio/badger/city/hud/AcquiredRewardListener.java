/*
 * Shows a popup for a Reward that an asynchronous request delivers: the base SpinnerCallback,
 * built with the calling screen, handles the result first, then onResult builds an
 * AcquireItemPopup for the same value and shows it on the HUD controller's stage.
 */
package com.belrivio.badger.city.hud;

import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class AcquiredRewardListener extends SpinnerCallback<Reward> {
	final MainHudController controller;

	AcquiredRewardListener(final MainHudController controller, final ViewController screen) {
		super(screen);
		this.controller = controller;
	}

	@Override
	public void onResult(final Reward value) {
		super.onResult(value);
		AcquireItemPopup view = new AcquireItemPopup();
		view.setup(new ViewKey("item/acquiredRewardViewController"), value);
		controller.stage.show(view);
	}
}
