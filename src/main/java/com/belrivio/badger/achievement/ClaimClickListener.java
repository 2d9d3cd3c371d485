/*
 * Click handler on the detail scene's claim button that asks the session to claim the shown
 * achievement's reward, with ClaimRewardCallback handling the answer.
 */
package com.belrivio.badger.achievement;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ClaimClickListener extends ClickDetectListener {
	final AchievementDetailScene scene;

	ClaimClickListener(AchievementDetailScene achievementDetailScene) {
		scene = achievementDetailScene;
	}

	@Override
	public void onClick(InputEvent event, float cursorX, float cursorY) {
		// Each click sends a new claim request after the base click handling.
		super.onClick(event, cursorX, cursorY);

		// claim the reward
		GameContext.getSession().getAchievements().requestAchievementReward(scene.achievementModel, new ClaimRewardCallback(this, scene));
	}
}
