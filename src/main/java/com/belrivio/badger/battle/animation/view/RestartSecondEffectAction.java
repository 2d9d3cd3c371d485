/*
 * One-shot action that rewinds the owner's hit effect and plays it from the start, so it can sit
 * in an action sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RestartSecondEffectAction extends Action {
	final BattleAnimationEffectView owner;

	RestartSecondEffectAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.hitEffect.restart();
		owner.hitEffect.play();
		return true;
	}
}
