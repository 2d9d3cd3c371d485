/*
 * Handles the session's answer to a reward claim made from the achievement list. The base
 * SpinnerCallback is given the list scene as its controller. On a result it opens an
 * AchievementRewardScene for the claimed achievement on the list scene's stage and plays the
 * completion sound, leaving the list scene itself on the stack.
 */
package com.belrivio.badger.achievement;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class ClaimListRewardCallback extends SpinnerCallback<Reward> {
	final AchievementListScene scene;
	final Achievement achievement;

	ClaimListRewardCallback(AchievementListScene achievementListScene, ViewController viewController, Achievement achievement) {
		super(viewController);
		scene = achievementListScene;
		this.achievement = achievement;
	}

	@Override
	public void onResult(Reward drops) {
		super.onResult(drops);

		// achievement reward shown
		AchievementRewardScene achievementRewardScene = new AchievementRewardScene();
		achievementRewardScene.openReward(new ViewKey("achievement/achievementRewardViewController"), this.achievement);
		scene.stage.show(achievementRewardScene);
		SoundManager.playSound(SoundType.COMPLETE_ACHIEVEMENT);
	}
}
