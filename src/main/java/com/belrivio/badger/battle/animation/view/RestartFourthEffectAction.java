/*
 * One-shot action that rewinds the owner's win effect and plays it from the start, so it can sit
 * in an action sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RestartFourthEffectAction extends Action {
	final BattleAnimationEffectView owner;

	RestartFourthEffectAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.winEffect.restart();
		owner.winEffect.play();
		return true;
	}
}
