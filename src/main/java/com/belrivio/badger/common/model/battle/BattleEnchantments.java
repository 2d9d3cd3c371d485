/*
 * Accumulates a player's battle bonuses keyed by BattleSpecialty key. create books policy effect
 * values under the RESEARCH source and research levels under the UPGRADE source, and
 * createWithEnchants then adds item enchantments under CASTLE. Every nonzero bonus goes into
 * totalBonuses and also into the per-source map chosen by its source constant: RESEARCH into
 * pBonuses, CASTLE into commanderBonuses and UPGRADE into normalBonuses. getBonus reads the
 * totals, while the per-troop getters read only pBonuses or commanderBonuses.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class BattleEnchantments {
    // bonus sources passed to addBonus
    private static final int RESEARCH = 0;
    private static final int UPGRADE = 1;
    private static final int CASTLE = 2;

    /**
     * Sum over all sources per specialty key; null until the first nonzero addBonus call.
     */
    @Dictionary(value = {String.class, Integer.class})
    @SerializedName(value = "b")
    private HashMap<String, Integer> totalBonuses;

    /**
     * Policy-derived bonuses are added before research-derived ones; since both only add, the
     * order does not change any sum.
     */
    public static BattleEnchantments create(PlayerState state) {
        BattleEnchantments result = new BattleEnchantments();
        result.addResearchBonuses(state);
        result.addUpgradeBonuses(state);
        return result;
    }

    /**
     * Items whose effect is none of the three listed effects add nothing; a repeated id is added
     * each time it appears, so one item listed twice adds its value twice.
     */
    public static BattleEnchantments createWithEnchants(PlayerState state, ArrayList<Integer> itemIds) {
        BattleEnchantments result = create(state);
        for (Integer itemId : itemIds) {
            Item item = Item.getItem(itemId.intValue());
            if (item.getEffect() == ItemEffect.ENCHANT_AP) {
                result.addBonus(CASTLE, BattleSpecialty.STRENGTHEN_ALL, item.getEffectValue());
            } else if (item.getEffect() == ItemEffect.ENCHANT_HP) {
                result.addBonus(CASTLE, BattleSpecialty.HARDEN_ALL, item.getEffectValue());
            } else if (item.getEffect() == ItemEffect.INCREASE_MARCH_SPEED) {
                result.addBonus(CASTLE, BattleSpecialty.INCREASE_MARCH_SPEED, item.getEffectValue());
            }
        }
        return result;
    }

    /**
     * Each policy type's effect value becomes a bonus for the specialty of the same name under
     * RESEARCH; addBonus drops zero values.
     */
    private void addResearchBonuses(PlayerState state) {
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_ALL, getResearchLevel(state, PolicyType.STRENGTHEN_ALL));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_FOOTMAN, getResearchLevel(state, PolicyType.STRENGTHEN_FOOTMAN));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_CAVALRY, getResearchLevel(state, PolicyType.STRENGTHEN_CAVALRY));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_ARCHER, getResearchLevel(state, PolicyType.STRENGTHEN_ARCHER));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_ARMORED, getResearchLevel(state, PolicyType.STRENGTHEN_ARMORED));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_BALLISTA, getResearchLevel(state, PolicyType.STRENGTHEN_BALLISTA));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_BATTERING_RAM, getResearchLevel(state, PolicyType.STRENGTHEN_BATTERING_RAM));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_ALL, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_ALL));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_FOOTMAN, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_FOOTMAN));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_ARCHER, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_ARCHER));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_CAVALRY, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_CAVALRY));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_ARMORED, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_ARMORED));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_BALLISTA, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_BALLISTA));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_AGAINST_WALL, getResearchLevel(state, PolicyType.STRENGTHEN_AGAINST_WALL));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_DEFENSE_ARCHER, getResearchLevel(state, PolicyType.STRENGTHEN_DEFENSE_ARCHER));
        addBonus(RESEARCH, BattleSpecialty.STRENGTHEN_DEFENSE_BALLISTA, getResearchLevel(state, PolicyType.STRENGTHEN_DEFENSE_BALLISTA));
        addBonus(RESEARCH, BattleSpecialty.HARDEN_ALL, getResearchLevel(state, PolicyType.HARDEN_ALL));
        addBonus(RESEARCH, BattleSpecialty.INCREASE_BATTLE_XP, getResearchLevel(state, PolicyType.INCREASE_BATTLE_XP));
    }

    /**
     * Reads research levels for the upgrade building types through state.getResearch() and books
     * them under UPGRADE, which lands in normalBonuses.
     */
    private void addUpgradeBonuses(PlayerState state) {
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_FOOTMAN, getUpgradeLevel(state, BuildingType.UPGRADE_FOOTMAN));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_CAVALRY, getUpgradeLevel(state, BuildingType.UPGRADE_CAVALRY));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_ARCHER, getUpgradeLevel(state, BuildingType.UPGRADE_ARCHER));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_ARMORED, getUpgradeLevel(state, BuildingType.UPGRADE_ARMORED));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_BALLISTA, getUpgradeLevel(state, BuildingType.UPGRADE_BALLISTA));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_BATTERING_RAM, getUpgradeLevel(state, BuildingType.UPGRADE_BATTERING_RAM));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_PATCH, getUpgradeLevel(state, BuildingType.UPGRADE_PATCH));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_CALTROP, getUpgradeLevel(state, BuildingType.UPGRADE_CALTROP));
        addBonus(UPGRADE, BattleSpecialty.STRENGTHEN_PIT, getUpgradeLevel(state, BuildingType.UPGRADE_PIT));
        addBonus(UPGRADE, BattleSpecialty.INCREASE_MARCH_SPEED, getUpgradeLevel(state, BuildingType.INCREASE_MARCH_SPEED));
        addBonus(UPGRADE, BattleSpecialty.INCREASE_SCAVENGE_SPEED, getUpgradeLevel(state, BuildingType.INCREASE_SCAVENGE_SPEED));
    }

    private int getResearchLevel(PlayerState state, PolicyType policyType) {
        return state.getPolicies().getEffectValue(policyType);
    }

    private int getUpgradeLevel(PlayerState state, BuildingType upgradeType) {
        return state.getResearch().getResearchLevel(upgradeType);
    }

    /**
     * Returns 0 without a lookup when nothing was ever added or bonusType is null; otherwise the
     * looked-up entry goes through BadgerUtils.unboxOrZero.
     */
    private int getTotalBonus(BattleSpecialty bonusType) {
        return totalBonuses == null || bonusType == null ? 0 : BadgerUtils.unboxOrZero(totalBonuses.get(bonusType.getKey()));
    }

    /**
     * RESEARCH-source share only, which holds the policy effect values.
     */
    @SerializedName(value = "p")
    @Dictionary(value = {String.class, Integer.class})
    private HashMap<String, Integer> pBonuses;

    private int getPBonus(BattleSpecialty bonusType) {
        return pBonuses == null || bonusType == null ? 0 : BadgerUtils.unboxOrZero(pBonuses.get(bonusType.getKey()));
    }

    /**
     * CASTLE-source share, filled by item enchantments in createWithEnchants or by outside
     * addBonus calls with that source.
     */
    @SerializedName(value = "i")
    @Dictionary(value = {String.class, Integer.class})
    private HashMap<String, Integer> commanderBonuses;

    public int getCommanderBonus(BattleSpecialty bonusType) {
        return commanderBonuses == null || bonusType == null ? 0 : BadgerUtils.unboxOrZero(commanderBonuses.get(bonusType.getKey()));
    }


    /**
     * UPGRADE-source share; no getter here reads it, so these values reach callers only through
     * totalBonuses.
     */
    @SerializedName(value = "r")
    @Dictionary(value = {String.class, String.class})
    private HashMap<String, Integer> normalBonuses;

    /**
     * A zero value or a null bonus does nothing and allocates nothing. A specialty with a null key
     * throws after totalBonuses may have been created but before any map changes. The total is
     * updated before the source is checked, so an unknown source counts in totals only. For
     * example, research STRENGTHEN_ALL 3 followed by item ENCHANT_AP 10 leaves a total of 13,
     * pBonuses 3 and commanderBonuses 10.
     */
    public void addBonus(int bonusType, BattleSpecialty bonus, int value) {
        if (value != 0 && bonus != null) {
            if (totalBonuses == null) {
                totalBonuses = new HashMap<>();
            }
            if (bonus.getKey() == null) throw new UncheckedException();
            BadgerUtils.addCount(totalBonuses, bonus.getKey(), value);
            if (bonusType == RESEARCH) {
                if (pBonuses == null) {
                    pBonuses = new HashMap<>();
                }
                BadgerUtils.addCount(pBonuses, bonus.getKey(), value);
            } else if (bonusType == CASTLE) {
                if (commanderBonuses == null) {
                    commanderBonuses = new HashMap<>();
                }
                BadgerUtils.addCount(commanderBonuses, bonus.getKey(), value);
            } else if (bonusType == UPGRADE) {
                if (normalBonuses == null) {
                    normalBonuses = new HashMap<>();
                }
                BadgerUtils.addCount(normalBonuses, bonus.getKey(), value);
            }

        }
    }


    public int getBonus(BattleSpecialty bonusType) {
        return getTotalBonus(bonusType);
    }

    /**
     * Reads the total over all sources, so upgrade and item march-speed bonuses add together.
     */
    public int getMarchSpeedBonus() {
        return getBonus(BattleSpecialty.INCREASE_MARCH_SPEED);
    }

    public int getPBonusByType(TroopType type) {
        return getPBonus(BattleSpecialty.forStrengthen(type));
    }

    /**
     * Research-only attack bonus: the all-troops policy plus the troop-specific one, so 3 and 5
     * give 8.
     */
    public int getStrengthenAllBonus(TroopType type) {
        return getPBonus(BattleSpecialty.STRENGTHEN_ALL) + getPBonusByType(type);
    }

    public int getNormalBonusByType(TroopType type) {
        return getPBonus(BattleSpecialty.forHarden(type));
    }

    /**
     * Research-only defense counterpart, combining HARDEN_ALL with the forHarden specialty for the
     * type.
     */
    public int getHardenAllBonus(TroopType type) {
        return getPBonus(BattleSpecialty.HARDEN_ALL) + getNormalBonusByType(type);
    }

    public int getCommanderBonusByType(TroopType type) {
        return getCommanderBonus(BattleSpecialty.forStrengthen(type));
    }

    /**
     * Same sum as getStrengthenAllBonus but taken from the castle/item share, so ENCHANT_AP 10
     * gives 10 plus any type-specific castle bonus.
     */
    public int getStrengthenTotal(TroopType type) {
        return getCommanderBonus(BattleSpecialty.STRENGTHEN_ALL) + getCommanderBonusByType(type);
    }

    public int getNormalBonusTotal(TroopType type) {
        return getCommanderBonus(BattleSpecialty.forHarden(type));
    }

    /**
     * Castle/item defense sum: HARDEN_ALL plus forHarden(type), the latter read through
     * getNormalBonusTotal.
     */
    public int getHardenTotal(TroopType type) {
        return getCommanderBonus(BattleSpecialty.HARDEN_ALL) + getNormalBonusTotal(type);
    }
}
