/*
 * Single-step action that removes a given actor from the reward scene's view; placed after a fade
 * in a sequence, it removes the actor once the fade ends.
 */
package com.belrivio.badger.achievement;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveActorAction extends Action {
	final AchievementRewardScene scene;
	final Actor actor;

	RemoveActorAction(AchievementRewardScene achievementRewardScene, Actor back) {
		scene = achievementRewardScene;
		actor = back;
	}

	@Override
	public boolean act(float delta) {
		scene.getView().removeActor(actor);
		return true;
	}
}
