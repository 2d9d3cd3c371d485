/*
 * Finds the city resource building that a hero advises, then hands that building to another hero
 * or releases its advisor; both changes do nothing when the hero advises no building.
 */
package com.belrivio.badger.common.helpers;

import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;

import java.util.Map;

public class BuildingLookup {

	/**
	 * Matches on advisor id and returns the first hit in map iteration order, or null when none
	 * matches.
	 */
	public static ResourceBuilding findByType(PlayerState ps, Hero hero) {
		for (Map.Entry<Integer, ResourceBuilding> kvp : ps.getCity().getResourceBuildings().entrySet()) {
			int adId = kvp.getValue().getAdvisorId();
			if (adId == hero.getHeroId()) {
				return kvp.getValue();
			}
		}
		return null;
	}

	public static void relocate(PlayerState ps, Hero oldHero, Hero newHero) {
		ResourceBuilding stock = findByType(ps, oldHero);
		if (stock == null) {
			return;
		}

		stock.setAdvisor(newHero, ps.getCount());
	}

	public static void demolish(PlayerState ps, Hero hero) {
		ResourceBuilding stock = findByType(ps, hero);
		if (stock == null) {
			return;
		}

		hero.setAdvisor(false);
		stock.clearAdvisor(ps.getCount());
	}
}
