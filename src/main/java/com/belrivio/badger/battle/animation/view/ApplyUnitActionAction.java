/*
 * Scene2d action that puts every troop view currently in the owner group into the given animation
 * state and effect target, then finishes in the same frame.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.battle.animation.data.AnimationState;
import com.belrivio.badger.battle.animation.data.EffectStatus;

class ApplyUnitActionAction extends Action {
	final TroopGroupView owner;
	final AnimationState actionType;
	final EffectStatus target;

	ApplyUnitActionAction(TroopGroupView owner, AnimationState actionType, EffectStatus target) {
		this.owner = owner;
		this.actionType = actionType;
		this.target = target;
	}

	@Override
	public boolean act(float delta) {
		for (BattleTroopView unit : owner.units) {
			unit.setState(actionType, target);
		}
		return true;
	}
}
