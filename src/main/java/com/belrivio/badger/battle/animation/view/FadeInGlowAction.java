/*
 * One-shot action that starts an instant fade-in on the owner's skill glow, so it can sit inside
 * an action sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class FadeInGlowAction extends Action {
	final TroopGroupView owner;

	FadeInGlowAction(TroopGroupView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		owner.skillGlow.addAction(Actions.fadeIn(0));
		return true;
	}
}
