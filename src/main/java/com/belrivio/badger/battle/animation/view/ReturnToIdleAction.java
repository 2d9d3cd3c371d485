/*
 * Final step of each troop state chain. It marks the troop's actions done and, unless the troop is
 * already idle, resets state and effect status to IDLE and reloads the idle frames and effects
 * with 0.6 s of extra time. It finishes in a single act call.
 */
package com.belrivio.badger.battle.animation.view;

import com.belrivio.badger.battle.animation.data.AnimationState;
import com.belrivio.badger.battle.animation.data.EffectStatus;

class ReturnToIdleAction extends TimedAction {
	final BattleTroopView troop;

	ReturnToIdleAction(BattleTroopView troop, float random) {
		super(troop, random);
		this.troop = troop;
	}

	@Override
	public boolean act(float delta) {
		// Set even when the state is already IDLE, so callers polling getActionsDone are released
		// in both cases.
		troop.actionsDone = true;
		if (troop.state == AnimationState.IDLE)
			return true;

		troop.state = AnimationState.IDLE;
		troop.action = EffectStatus.IDLE;
		troop.loadAnimation(0.6f);
		troop.spawnEffects(0.6f);
		return true;
	}
}
