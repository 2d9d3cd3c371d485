/*
 * One-shot action that rewinds the owner's trap effect and plays it from the start, so it can sit
 * in an action sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RestartFirstEffectAction extends Action {
	final BattleAnimationEffectView owner;

	RestartFirstEffectAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.trapEffect.restart();
		owner.trapEffect.play();
		return true;
	}
}
