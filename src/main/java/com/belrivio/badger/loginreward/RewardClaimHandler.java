/*
 * Receives the granted login reward, shows it in the acquired-reward popup and sets
 * rewardAcquired, one of the two conditions StampCheckAction waits for before it rebuilds the
 * login view.
 */
package com.belrivio.badger.loginreward;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Reward;

class RewardClaimHandler extends Callback<Reward> {
	final LoginRewardViewController controller;

	RewardClaimHandler(LoginRewardViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Reward reward) {
		super.onResult(reward);
		AcquireItemPopup popup = new AcquireItemPopup();
		popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
		controller.stage.show(popup);
		controller.rewardAcquired = true;
	}
}
