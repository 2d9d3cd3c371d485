/*
 * One-shot action that removes the hero portrait group from its parent only when slot is 0; any
 * other slot leaves it in place.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RemoveHeroAction extends Action {
	final TroopGroupView owner;
	final int slot;

	RemoveHeroAction(TroopGroupView owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public boolean act(float delta) {
		if (slot == 0) owner.heroGroup.remove();
		return true;
	}
}
