/*
 * Holds a quest's reward amounts as read from data and converts the five base resources into a
 * Resources value.
 */
package com.belrivio.badger.common.model.v;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.Resources;

import java.util.HashMap;

public class QuestReward implements RawDataStructure {
	public HashMap<Integer, Integer> hero;
	public int xp;
	public int cash;
	public int silver;
	public int food;
	public int wood;
	public int stone;
	public int ore;
	public HashMap<Integer, Integer> item;

	/**
	 * Returns null unless some base resource is positive, so xp, cash, heroes or items alone give
	 * null; silver 0 and food 50 gives a Resources with food 50.
	 */
	public Resources toResources() {
		Resources res;
		if (this.hasResources()) {
			res = new Resources();
			res.silver = this.silver;
			res.food = this.food;
			res.wood = this.wood;
			res.stone = this.stone;
			res.ore = this.ore;
		} else {
			res = null;
		}
		return res;
	}

	private boolean hasResources() {
		return this.silver > 0 || this.food > 0 || this.wood > 0 || this.stone > 0 || this.ore > 0;
	}
}
