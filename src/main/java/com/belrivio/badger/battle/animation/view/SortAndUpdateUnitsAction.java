/*
 * Decides which troops die when the group's phase changes, sorting a copy by slot so the owner's
 * list keeps its order.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.Collections;

class SortAndUpdateUnitsAction extends Action {
	final TroopGroupView owner;
	final int newPhase;

	SortAndUpdateUnitsAction(TroopGroupView owner, int newPhase) {
		this.owner = owner;
		this.newPhase = newPhase;
	}

	@Override
	public boolean act(float delta) {
		@SuppressWarnings("unchecked")
		ArrayList<BattleTroopView> sorted = (ArrayList<BattleTroopView>) owner.units.clone();
		Collections.sort(sorted, new UnitPriorityComparator(this));
		owner.phase = newPhase;
		int size = sorted.size();
		// Positive phase: the lowest-slot troops beyond the new visible count die, e.g. 8 units
		// and 5 visible mark 3; otherwise all die and a hero group loses its portrait and skill
		// views.
		if (owner.phase > 0) {
			size = sorted.size() - owner.getVisibleCount(owner.phase);
		} else if (owner.unitId != 0) {
			owner.heroGroup.remove();
			owner.skillView.remove();
			owner.deadEffect.restart();
			owner.deadEffect.play();
		}
		for (int i = 0; i < size; i++) {
			sorted.get(i).setDead(true);
		}
		return true;
	}
}
