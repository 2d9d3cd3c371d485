/*
 * Tints the troop's body sprite from white towards red over the inherited duration, then restores
 * white and reports the action finished. Until then, act returns false so the action keeps
 * running.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.graphics.Color;

class FlashAction extends TimedAction {
	final BattleTroopView troop;
	float time = 0f;

	FlashAction(BattleTroopView troop, float random) {
		super(troop, random);
		this.troop = troop;
	}

	@Override
	public boolean act(float delta) {
		boolean done = false;

		time += delta;
		// Halfway through, perc is 0.5, so green and blue are 0.5 and red stays 1.
		float perc = time / duration;
		troop.sprite.setColor(1f, 1 - perc, 1 - perc, 1f);
		if (time >= duration) {
			troop.sprite.setColor(Color.WHITE);
			done = true;
		}

		return done;
	}
}
