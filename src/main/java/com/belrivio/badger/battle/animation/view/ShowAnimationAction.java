/*
 * Reloads the troop's body sprite for its current state, passing the inherited duration as extra
 * frame time, and finishes in the same act call.
 */
package com.belrivio.badger.battle.animation.view;

class ShowAnimationAction extends TimedAction {
	final BattleTroopView troop;

	ShowAnimationAction(BattleTroopView troop, float random) {
		super(troop, random);
		this.troop = troop;
	}

	@Override
	public boolean act(float delta) {
		troop.loadAnimation(duration);
		return true;
	}
}
