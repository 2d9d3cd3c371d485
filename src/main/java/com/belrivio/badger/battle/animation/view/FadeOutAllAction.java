/*
 * One-shot action that starts a half-second fade-out on the gear, both icons and the hit and trap
 * effects, all running in parallel because each actor gets its own action.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class FadeOutAllAction extends Action {
	final BattleAnimationEffectView owner;

	FadeOutAllAction(BattleAnimationEffectView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.gear.addAction(Actions.fadeOut(0.5f));
		owner.trapIcon.addAction(Actions.fadeOut(0.5f));
		owner.skillIcon.addAction(Actions.fadeOut(0.5f));
		owner.hitEffect.addAction(Actions.fadeOut(0.5f));
		owner.trapEffect.addAction(Actions.fadeOut(0.5f));
		return true;
	}
}
