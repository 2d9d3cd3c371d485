/*
 * Handles the session's answer to a claim made on the detail scene, reaching that scene through
 * the click listener that started the request.
 */
package com.belrivio.badger.achievement;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class ClaimRewardCallback extends SpinnerCallback<Reward> {
	final ClaimClickListener listener;

	ClaimRewardCallback(ClaimClickListener claimClickListener, ViewController viewController) {
		super(viewController);
		listener = claimClickListener;
	}

	@Override
	public void onResult(Reward drops) {
		super.onResult(drops);

		// achievement reward shown
		listener.scene.getTransitionHandler().pop();
		AchievementRewardScene achievementRewardScene = new AchievementRewardScene();
		achievementRewardScene.openReward(new ViewKey("achievement/achievementRewardViewController"), listener.scene.achievementModel);
		listener.scene.stage.show(achievementRewardScene);
		SoundManager.playSound(SoundType.COMPLETE_ACHIEVEMENT);
	}
}
