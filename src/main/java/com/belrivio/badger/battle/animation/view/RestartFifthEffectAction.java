/*
 * One-shot action that rewinds the owner's lose effect and plays it from the start, so it can sit
 * in an action sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RestartFifthEffectAction extends Action {
	final BattleAnimationEffectView owner;

	RestartFifthEffectAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.loseEffect.restart();
		owner.loseEffect.play();
		return true;
	}
}
