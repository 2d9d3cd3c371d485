/*
 * Guards hero actions by throwing an ErrorCode exception for the first failed check and returning
 * normally when all pass. Consumable, upgrade and evolve checks test the target hero and then each
 * resource hero for availability, lock and advisor flags. Assignment is refused when a building
 * lookup finds the hero, and summoning checks roster space and the affordable gacha count.
 */
package com.belrivio.badger.common.model.modifier;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.helpers.BuildingLookup;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Set;

public class HeroValidator {
	/**
	 * A hero used as material must be idle, unlocked and not an advisor.
	 */
	public static void validateConsumable(Hero hero) {
		if (hero == null) {
			throw ErrorCode.HERO_INVALID_INDEX.toException();
		}
		if (!hero.isAvailable()) {
			throw ErrorCode.HERO_NOT_CONSUMABLE.toException();
		}
		if (hero.isLocked()) {
			throw ErrorCode.HERO_LOCKED.toException();
		}
		if (hero.isAdvisor()) {
			throw ErrorCode.HERO_RESOURCE_ADVISOR.toException();
		}
	}

	public static void validateUpgrade(Hero hero, Set<Hero> resourceHeroes) {
		if (hero == null) {
			throw ErrorCode.HERO_INVALID_INDEX.toException();
		}
		// Tested before isConsumable, so a full-level hero gets HERO_FULL_LEVEL rather than
		// HERO_NOT_UPGRADABLE.
		if (hero.isMaxLevel()) {
			throw ErrorCode.HERO_FULL_LEVEL.toException();
		}
		if (!hero.isConsumable()) {
			throw ErrorCode.HERO_NOT_UPGRADABLE.toException();
		}
		// An empty set passes; the set itself must be non-null.
		for (Hero resource : resourceHeroes) {
			if (resource == null) {
				throw ErrorCode.HERO_INVALID_INDEX.toException();
			}
			if (hero.getHeroId() == resource.getHeroId()) {
				throw ErrorCode.HERO_SAME_HERO.toException();
			}
			if (!resource.isAvailable()) {
				throw ErrorCode.HERO_NOT_CONSUMABLE.toException();
			}
			if (resource.isLocked()) {
				throw ErrorCode.HERO_LOCKED.toException();
			}
			if (resource.isAdvisor()) {
				throw ErrorCode.HERO_RESOURCE_ADVISOR.toException();
			}
		}
	}

	public static void validateEvolve(Hero hero, Set<Hero> resourceHeroes) {
		if (hero == null) {
			throw ErrorCode.HERO_INVALID_INDEX.toException();
		}
		// The resource count must equal the hero's rank, e.g. a rank 3 hero needs exactly 3
		// resource heroes.
		if (hero.getRank() != resourceHeroes.size()) {
			throw ErrorCode.HERO_INSUFFICIENT_HEROES.toException();
		}
		if (!hero.isMaxLevel()) {
			throw ErrorCode.HERO_NOT_FULL_LEVEL.toException();
		}
		// Rank 6 is the highest row HeroLoader allocates.
		if (hero.getRank() == 6) {
			throw ErrorCode.HERO_MAX_RANK.toException();
		}
		if (!hero.isAvailable()) {
			throw ErrorCode.HERO_NOT_CONSUMABLE.toException();
		}
		if (!hero.canEvolve()) {
			throw ErrorCode.HERO_IMPOSSIBLE_EVOLVE.toException();
		}
		if (hero.isLocked()) {
			throw ErrorCode.HERO_LOCKED.toException();
		}
		for (Hero resource : resourceHeroes) {
			if (resource == null) {
				throw ErrorCode.HERO_INVALID_INDEX.toException();
			}
			if (hero.getRank() != resource.getRank()) {
				throw ErrorCode.HERO_NOT_SAME_RANK.toException();
			}
			// Using the target as its own resource gives HERO_INVALID_INDEX here, not
			// HERO_SAME_HERO as in validateUpgrade.
			if (hero.getHeroId() == resource.getHeroId()) {
				throw ErrorCode.HERO_INVALID_INDEX.toException();
			}
			if (!resource.isAvailable()) {
				throw ErrorCode.HERO_NOT_CONSUMABLE.toException();
			}
			if (resource.isLocked()) {
				throw ErrorCode.HERO_LOCKED.toException();
			}
			if (resource.isAdvisor()) {
				throw ErrorCode.HERO_RESOURCE_ADVISOR.toException();
			}
		}
	}

	public static void validateAssignment(PlayerState playerState, Hero hero) {
		// Any building found for this hero means it is already assigned.
		if (BuildingLookup.findByType(playerState, hero) != null) {
			throw ErrorCode.HERO_ALREADY_ASSIGNED_ADIVISOR.toException();
		}
	}

	public static void validateSummon(PlayerState playerState, boolean cashGacha, boolean bulkGacha) {
		if (playerState.getArmy().isHeroRosterFull()) {
			throw ErrorCode.GACHA_HERO_FULL.toException();
		}
		int gachaPrice = GachaPrice.getAffordableGachaCount(cashGacha, bulkGacha, playerState);
		// Zero or less means the player cannot pay for this summon, though a single summon may
		// still be free.
		if (gachaPrice <= 0) {
			// Bulk summons have no free path, so they fail at once with the currency error
			// carrying the current cash or crystal balance as text.
			if (bulkGacha) {
				if (cashGacha) {
					throw ErrorCode.GACHA_NOT_ENOUGH_CASH.toException(String.valueOf(playerState.getInventory().getCash()));
				}
				throw ErrorCode.GACHA_NOT_ENOUGH_CRYSTAL.toException(String.valueOf(playerState.getInventory().getCrystal()));
			}
			// A single summon passes if a free gacha of that kind remains.
			if (!playerState.getInventory().isFreeGachaAvailable(cashGacha)) {
				if (cashGacha) {
					throw ErrorCode.GACHA_NOT_ENOUGH_CASH.toException(String.valueOf(playerState.getInventory().getCash()));
				}
				throw ErrorCode.GACHA_NOT_ENOUGH_CRYSTAL.toException(String.valueOf(playerState.getInventory().getCrystal()));
			}
		}
	}

}
