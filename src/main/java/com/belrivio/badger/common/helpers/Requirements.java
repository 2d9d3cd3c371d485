/*
 * Checks whether a player can afford and may advance an equipment instance. Costs are maps of item
 * id to count, compared against the player's inventory counts; unlocking uses level-up costs,
 * upgrading uses quality-up costs.
 */
package com.belrivio.badger.common.helpers;

import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.EquipmentType;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.PlayerWallet;

import java.util.HashMap;
import java.util.Map;

public class Requirements {
	/**
	 * @return true if the given specialty is in an available slot
	 */
	public static boolean meetsLevelAndType(int slot, EquipmentInstance inst, Specialty spec) {
		// Slots are numbered from 1, so slot may equal the slot count; any higher slot returns
		// false.
		if (inst.getSlotCount() < slot) {
			return false;
		}

		// A BOTH specialty fits any equipment type, otherwise the types must match; either way
		// slot must appear in getAvailableStats.
		if (spec.getType() == EquipmentType.BOTH) {
			int[] availSlots = spec.getAvailableStats();
			for (int avail : availSlots) {
				if (avail == slot) {
					return true;
				}
			}
			return false;
		} else if (spec.getType() == inst.getEquipmentType()) {
			int[] availSlots = spec.getAvailableStats();
			for (int avail : availSlots) {
				if (avail == slot) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static boolean checkRequirement(PlayerState ps, Hero hero, EquipmentInstance item, boolean isUnlocking) {
		if (isUnlocking) {
			return canUnlock(ps, item);
		}

		return canUpgrade(ps, hero, item);
	}

	/**
	 * Scans slots 1 through the slot count, skips those for which hasSlot is true, and returns
	 * true at the first remaining slot whose cost is affordable.
	 */
	public static boolean canClaimAny(PlayerState player, EquipmentInstance item) {
		for (int i = 1; i <= item.getSlotCount(); i++) {
			if (item.hasSlot(i)) {
				continue;
			}

			if (hasCostForLevel(player, item, i)) {
				return true;
			}
		}
		return false;
	}

	public static boolean canUnlock(PlayerState player, EquipmentInstance item) {
		if (item.isMaxLevel()) {
			return false;
		}

		return hasBaseCost(player, item);
	}

	public static boolean canUpgrade(PlayerState player, Hero hero, EquipmentInstance item) {
		if (item.isMaxRank()) {
			return false;
		}

		if (!hasPrerequisites(player, item)) {
			return false;
		}

		// Passes only at max level with quality strictly below the hero's rank: quality 2 with
		// rank 3 passes, with rank 2 it does not.
		return item.getQuality() < hero.getRank() && item.isMaxLevel();
	}

	public static boolean hasResourcesForLevel(PlayerState player, EquipmentInstance item, int i) {
		PlayerWallet inv = player.getInventory();
		HashMap<Integer, Integer> costs = item.getStatUpCost(i);
		for (Map.Entry<Integer, Integer> req : costs.entrySet()) {
			int itemId = req.getKey();
			// Cost entries whose item text key is equipmentTierup are skipped here, while
			// hasCostForLevel counts every entry.
			if (Item.getItem(itemId).getTextKey().equals("equipmentTierup")) {
				continue;
			}
			if (inv.getItemCount(itemId) < req.getValue()) {
				return false;
			}
		}

		return true;
	}

	public static boolean hasCostForLevel(PlayerState player, EquipmentInstance item, int i) {
		PlayerWallet wallet = player.getInventory();
		HashMap<Integer, Integer> costs = item.getStatUpCost(i);
		return hasEnoughResources(wallet, costs);
	}

	public static boolean hasBaseCost(PlayerState player, EquipmentInstance item) {
		PlayerWallet wallet = player.getInventory();
		HashMap<Integer, Integer> costs = item.getLevelUpCosts();
		return hasEnoughResources(wallet, costs);
	}

	public static boolean hasPrerequisites(PlayerState player, EquipmentInstance item) {
		PlayerWallet wallet = player.getInventory();
		HashMap<Integer, Integer> costs = item.getQualityUpCosts();
		return hasEnoughResources(wallet, costs);
	}

	/**
	 * A null cost map gives false; an empty map gives true, since no entry can fail.
	 */
	private static boolean hasEnoughResources(PlayerWallet wallet, HashMap<Integer, Integer> costs) {
		if (costs == null) {
			return false;
		}

		for (Map.Entry<Integer, Integer> req : costs.entrySet()) {
			Integer itemId = req.getKey();
			if (wallet.getItemCount(itemId) < req.getValue()) {
				return false;
			}
		}

		return true;
	}

}
