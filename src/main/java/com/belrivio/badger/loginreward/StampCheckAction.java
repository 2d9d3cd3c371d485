package com.belrivio.badger.loginreward;

import com.belrivio.badger.ui.actions.IntervalAction;

// Rebuilds the view once the stamp animation has finished and the reward has been received.
class StampCheckAction extends IntervalAction {
	final LoginRewardViewController controller;

	public StampCheckAction(LoginRewardViewController controller) {
		super(1.f);
		this.controller = controller;
	}

	@Override
	public boolean onInterval() {
		// stampImage is non-null here because checkStampReward assigns it before adding this
		// action. The check passes only after the animation ends and the claim has succeeded.
		if (controller.stampImage.isFinished() && controller.rewardAcquired) {
			controller.rebuild();
			return true;
		}
		return false;
	}
}
