/*
 * Click listener for the reward dialog's whole view: any click, after the base click handling,
 * closes the dialog through handleBack.
 */
package com.belrivio.badger.achievement;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class RewardDismissListener extends ClickDetectListener {
	final AchievementRewardScene scene;

	RewardDismissListener(AchievementRewardScene achievementRewardScene) {
		scene = achievementRewardScene;
	}

	@Override
	public void onClick(InputEvent event, float cursorX, float cursorY) {
		super.onClick(event, cursorX, cursorY);
		scene.handleBack();
	}
}
