/*
 * Runs when the crystal-overflow warning is confirmed and claims the gift anyway: it sends the
 * listener's gift through the session alliance, converts the gift to a Reward and shows the
 * acquired-reward popup on the gift controller's stage.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Reward;

class OverflowWarningAction implements Runnable {
	final GiftClaimListener claimListener;

	OverflowWarningAction(GiftClaimListener claimListener) {
		this.claimListener = claimListener;
	}

	@Override
	public void run() {
		GameContext.getSession().getAlliance().sendGift(claimListener.gift);
		Reward reward = Reward.fromGrant(claimListener.gift);
		AcquireItemPopup popup = new AcquireItemPopup();
		popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
		claimListener.adapter.controller.stage.show(popup);
	}
}
