/*
 * One-shot action that starts a two-second rotation of the owner's gear by 70 degrees clockwise.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class SpinOutAction extends Action {
	final BattleAnimationEffectView owner;

	SpinOutAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.gear.addAction(Actions.rotateBy(-70, 2.0f));
		return true;
	}
}
