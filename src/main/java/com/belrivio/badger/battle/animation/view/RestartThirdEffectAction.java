/*
 * One-shot action that rewinds the owner's vs effect and plays it from the start, so it can sit in
 * an action sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RestartThirdEffectAction extends Action {
	final BattleAnimationEffectView owner;

	RestartThirdEffectAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.vsEffect.restart();
		owner.vsEffect.play();
		return true;
	}
}
