/*
 * One-shot action that detaches every troop view marked dead from its parent and drops it from the
 * owner's units list.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.Iterator;

class RemoveFinishedUnitsAction extends Action {
	final TroopGroupView owner;

	RemoveFinishedUnitsAction(TroopGroupView owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float delta) {
		Iterator<BattleTroopView> iterator = owner.units.iterator();
		while (iterator.hasNext()) {
			BattleTroopView unit = iterator.next();
			if (unit.isDead()) {
				unit.remove();
				// Removing through the iterator keeps the loop valid while the list shrinks.
				iterator.remove();
			}
		}
		return true;
	}
}
