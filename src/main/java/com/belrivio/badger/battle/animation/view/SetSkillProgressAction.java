/*
 * One-shot action that sets the owner's skill reveal group to a fixed completion value, so the
 * update can wait behind a delay in a sequence.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class SetSkillProgressAction extends Action {
	final TroopGroupView owner;
	final float completion;

	SetSkillProgressAction(TroopGroupView owner, float completion) {
		this.owner = owner;
		this.completion = completion;
	}

	@Override
	public boolean act(float delta) {
		owner.skillView.setProgress(completion);
		return true;
	}
}
