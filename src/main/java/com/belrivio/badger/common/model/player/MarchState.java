/*
 * Tracks a player's march-related state: energy that regenerates over game time, lifetime kill and
 * death tallies, the active marches keyed by id, a separate scout march, and hero ids. Energy is
 * stored as a banked value plus the tick it was last settled at. getEnergy projects the live value
 * without writing, while regenerate, addEnergy and consumeEnergy bank the elapsed points first.
 * Marches enter through addMarch or setScout and are replaced by updateMarch, which
 * applyBattleResult calls after recording kills, quests and achievements. They leave through
 * removeMarch, which hands the army back and credits scavenged resources, and every change is
 * reported through the mark methods with a PlayerDataKey.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.mail.BattleResult;
import com.belrivio.badger.common.model.battle.BattleEnchantments;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.Dictionary;

import java.util.Collection;
import java.util.HashMap;

public class MarchState extends CityModel {
    /**
     * Base number of ticks per energy point before any bonus; regenSpeed derives the effective
     * period from it.
     */
    public static final int TIME_PER_ENERGY_SECONDS = 300;

    /**
     * Energy banked as of energyUpdatedTime; it can lag behind the live value that getEnergy
     * derives.
     */
    @SerializedName(value = "e")
    private int energy;

    /**
     * Tick, in state.getCount() units, up to which energy has been credited; regenerate advances
     * it only by whole regen periods so partial progress carries over.
     */
    @SerializedName(value = "et")
    private int energyUpdatedTime;

    @SerializedName(value = "tkb")
    private int barbarianKills;

    @SerializedName(value = "tku")
    private int userKills;

    @SerializedName(value = "tdb")
    private int barbarianDeaths;

    @SerializedName(value = "tdu")
    private int userDeaths;

    /**
     * Active marches keyed by march id; the scout march is not stored here.
     */
    @Dictionary({Long.class, March.class})
    @SerializedName(value = "mar")
    private HashMap<Long, March> marches;

    /**
     * Single scout march kept apart from marches; updateMarch and removeMarch fall back to it when
     * an id is not in marches.
     */
    @SerializedName(value = "sc")
    private March scout;

    @Flags
    private int[] heroIds;


    @Override
    public void setState(PlayerState state) {
        super.setState(state);
    }

    /**
     * Read-only projection: below the cap it adds one point per full regenSpeed() ticks since
     * energyUpdatedTime, capped at maxEnergy(); e.g. energy 100, 900 ticks elapsed, period 300
     * gives 103.
     */
    public int getEnergy() {
        return energy >= maxEnergy()
                ? energy
                : Math.min(maxEnergy(), energy + (state.getCount() - energyUpdatedTime) / regenSpeed());
    }

    public int maxEnergy() {
        return 500;
    }

    /**
     * Bonuses from policies and VIP level raise percent above 100, so the period shrinks as they
     * grow.
     */
    public int regenSpeed() {
        int percent = 100 +
                // bonus from policy
                state.getPolicies().getEffectValue(PolicyType.INCREASE_REGENERATION_SPEED) +

                // bonus from VIP
                VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.INCREASE_REGENERATION_SPEED);

        // Scales 300 by 100/percent, rounding up; e.g. a combined bonus of 50 gives percent 150
        // and a period of 200 ticks per point.
        return BadgerUtils.scaleCeil(TIME_PER_ENERGY_SECONDS, 100, percent);
    }

    /**
     * Only checks the live value and consumes nothing; callers deduct separately with
     * consumeEnergy.
     */
    public void requireEnergy(int enegy) {
        if (getEnergy() < enegy) {
            throw ErrorCode.GENERAL_INSUFFICIENT_ENERGY.toException();
        }
    }

    /**
     * pointsEarned is the number of whole periods elapsed, capped at the room left under the
     * maximum, and the timestamp moves by exactly those periods; e.g. period 300, 700 ticks
     * elapsed, energy 10 gives +2 with the time advanced 600, so 100 ticks keep counting toward
     * the next point.
     */
    public void regenerate() {
        int pointsEarned = Math.min((state.getCount() - energyUpdatedTime) / regenSpeed(), maxEnergy() - energy);
        if (pointsEarned > 0) {
            energy += pointsEarned;
            energyUpdatedTime += pointsEarned * regenSpeed();
            markAllPair(PlayerDataKey.energy, PlayerDataKey.energyUpdatedTime);
        }

        // While full, the timestamp is pinned to now, so regeneration after a later spend starts
        // from that moment instead of crediting the time spent at the cap.
        if (energy >= maxEnergy()) {
            energyUpdatedTime = state.getCount();
            markAllPair(PlayerDataKey.energy, PlayerDataKey.energyUpdatedTime);
        }
    }

    /**
     * Ticks until the next point, measured from the last settled time; it can be zero or negative
     * when regenerate has not run recently.
     */
    public int remainingRegenTime() {
        return energyUpdatedTime + regenSpeed() - state.getCount();
    }

    /**
     * Regenerating first makes the full check and the addition use the live value; a player
     * already at the cap gets an error rather than a wasted top-up.
     */
    public void addEnergy(int amount) {
        regenerate();
        if (energy >= maxEnergy()) {
            throw ErrorCode.MARCH_ENERGY_EXCEED.toException();
        }

        // The clamp drops any excess over the maximum and keeps a negative amount from going below
        // zero; the log records the requested amount, not the amount kept.
        energy = BadgerUtils.clampInt(energy + amount, 0, maxEnergy());
        EventLogger.logMarchEnergyIncreased(state, amount, energy);
        markAll(PlayerDataKey.energy);
    }

    /**
     * No sufficiency check: the result is clamped at zero, so callers run requireEnergy
     * beforehand.
     */
    public void consumeEnergy(int amount) {
        regenerate();
        energy = BadgerUtils.clampInt(energy - amount, 0, maxEnergy());
        markAll(PlayerDataKey.energy);
    }

    /**
     * Energy cost of a march: returning to the player's own city tile costs nothing; otherwise the
     * cost is distance-based, with a minimum in guarded regions.
     */
    public int getMarchCost(HexMap map, int sourceId, int destinationId) {
        if (destinationId == state.getCity().getTileId()) {
            return 0;
        }

        int srcX = Tile.unpackX(sourceId);
        int srcY = Tile.unpackY(sourceId);
        int distX = Tile.unpackX(destinationId);
        int distY = Tile.unpackY(destinationId);

        // One point per 5 hexes, rounded up; e.g. a distance of 12 costs 3.
        int price = BadgerUtils.ceilDiv(HexMap.hexDistance(srcX, srcY, distX, distY), 5);
        MapSector region = map.getRegion(distX, distY);
        Alliance alliance = state.getAlliance().getAlliance();
        // In a non-empty region that the player's alliance does not hold, the cost is raised to at
        // least the march energy of the capital record matched by the region's terrain and count.
        if (!region.isEmpty() && (alliance == null || !alliance.hasUpgradeItem(region.getId()))) {
            return Math.max(price, TileRecord.findCapital(region.getTerrain(), region.getCount()).getCapital().getMarchEnergy());
        }

        return price;
    }

    /**
     * Only capital destinations are restricted, and only for players outside an alliance; every
     * other tile is allowed.
     */
    public boolean isMarchAllowed(HexMap map, Tile source, Tile destination) {
        if (destination.getType() == TileType.CAPITAL && !state.getAlliance().hasAlliance()) {
            return false;
        }

        return true;
    }

    /**
     * True when the player's alliance may march on the tile's region: a border region (beside land
     * without a capital or the sea), a region it holds or one beside a region it holds. Without an
     * alliance no region is.
     */
    public boolean isTileBlocked(HexMap map, int destinationId) {
        Alliance alliance = state.getAlliance().getAlliance();
        if (alliance != null) {
            int centerX = Tile.unpackX(destinationId);
            int centerY = Tile.unpackY(destinationId);
            int regionIndex = map.getRegionIndex(centerX, centerY);
            if (map.isBorderRegion(regionIndex) ||
                    alliance.hasUpgradeItem(regionIndex)) {
                return true;
            }
            // Falls back to regions adjacent to the destination's region; the first one the
            // alliance holds is enough.
            for (int neighbor : map.getNeighborRegions(regionIndex)) {
                if (alliance.hasUpgradeItem(neighbor)) {
                    return true;
                }
            }
        }

        return false;
    }

    /** True when one of the player's marches stands (has arrived and stays) on the given tile. */
    public boolean isProtecting(int tileId) {
        // Arrival is judged against the current tick; the scout march is not checked.
        for (March march : marches.values()) {
            if (march.getDestination() == tileId && march.hasArrived(state.getCount())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for unknown ids, including the scout's id, which lives outside marches.
     */
    public March getMarch(long marchId) {
        return marches.get(marchId);
    }

    public Collection<March> getAllMarches() {
        return marches.values();
    }

    public int getMusterLimit() {
        return state.getCity().getBuildingYield(CityBuildingType.MUSTER_FIELD);
    }

    public int getMusterCount() {
        return state.getCity().getBuildingYield(CityBuildingType.MUSTER_FIELD);
    }

    /**
     * Hero battalion bonus (0 without a leader) plus the muster field yield.
     */
    public int getBattalionSize(Hero leader) {
        return (leader == null ? 0 : leader.getBonus(Specialty.INCREASE_BATTALION_SIZE)) +
                state.getCity().getBuildingYield(CityBuildingType.MUSTER_FIELD);
    }

    /**
     * Base resource load of one march before bonuses: the muster field's second effect value, 0
     * while none is built.
     */
    public int getCarryCapacity() {
        return state.getCity().getBuildingLevelOr(CityBuildingType.MUSTER_FIELD, 0);
    }

    public int getMarchCount() {
        return marches.size();
    }

    /**
     * Each counter method adds to its lifetime tally and marks the matching key for sync.
     */
    public void addBarbarianKills(int kills) {
        barbarianKills += kills;
        markAll(PlayerDataKey.totalKillBarbarian);
    }

    public void addUserKills(int kills) {
        userKills += kills;
        markAll(PlayerDataKey.totalKillUser);
    }

    public void addBarbarianDeaths(int deaths) {
        barbarianDeaths += deaths;
        markAll(PlayerDataKey.totalDeathBarbarian);
    }

    public void addUserDeaths(int deaths) {
        userDeaths += deaths;
        markAll(PlayerDataKey.totalDeathUser);
    }

    /**
     * Null is ignored; a march with an existing id replaces the stored one, and only that map item
     * is marked.
     */
    public void addMarch(March m) {
        if (m != null) {
            marches.put(m.getId(), m);
            markItem(PlayerDataKey.marches, Long.valueOf(m.getId()));

            EventLogger.logMarchStart(state, m);
        }
    }

    /**
     * Replaces any current scout; null is ignored and does not clear it, which removeMarch does.
     */
    public void setScout(March m) {
        if (m != null) {
            scout = m;
            markAll(PlayerDataKey.scout);

            EventLogger.logMarchStart(state, m);
        }
    }

    public March getScout() {
        return scout;
    }

    /**
     * Returns whether m was stored; marches with purpose INVALID are always rejected.
     */
    public boolean updateMarch(March m) {
        if (m == null || m.getPurpose() == MarchType.INVALID) {
            return false;
        }

        boolean success = false;
        // With version checks disabled the march is stored even when its id is new.
        if (state.getPreferences().isVersionCheckDisabled()) {
            marches.put(m.getId(), m);
            markItem(PlayerDataKey.marches, Long.valueOf(m.getId()));
            success = true;
        } else {
            March old = marches.get(m.getId());
            // Otherwise the id must already exist and the incoming version must be strictly newer;
            // e.g. stored version 3 rejects another 3 and accepts 4.
            if (old != null && old.getVersion() < m.getVersion()) {
                marches.put(m.getId(), m);
                markItem(PlayerDataKey.marches, Long.valueOf(m.getId()));
                success = true;
            } else {
                // The scout fallback is also reached when the id exists in marches but the version
                // is not newer.
                if (scout != null) {
                    if (scout.getId() == m.getId() && scout.getVersion() < m.getVersion()) {
                        scout = m;
                        markAll(PlayerDataKey.scout);
                        success = true;
                    }
                }
            }
        }

        return success;
    }

    /**
     * With a bounty, a non-empty result counts as a barbarian fight and an empty one as a player
     * fight; the reward march, if any, drives quest and achievement progress and is then passed to
     * updateMarch, whose result is returned (false without a march).
     */
    public boolean applyBattleResult(BattleResult battle) {
        boolean success = false;
        March march = battle.getReward();
        if (battle.hasBounty()) {
            if (!battle.isEmpty()) {
                addBarbarianKills(battle.getKills());
                addBarbarianDeaths(battle.getDeaths());
                state.getAchievements().applySoftDefault(AchievementType.BARBARIAN_TOTAL, 41000, 1);
                if (march != null) {
                    int barbarianLevel = battle.getTurns();
                    // Collects each troop stack's type index in army order for the BARBARIAN_ONCE
                    // achievement.
                    int[] troopIds = new int[march.getArmy().getTroops().size()];
                    for (int i = 0; i < troopIds.length; i++) {
                        troopIds[i] = march.getArmy().getTroops().get(i).getTroopType().getType().getTypeIndex();
                    }
                    state.getQuests().advanceQuestsById(QuestCategory.BATTLE,
                            barbarianLevel);
                    // battle.getTurns() is used as a tile record id; hero-exp quest progress only
                    // applies to barbarian camps and equals the camp's hero exp times the stack
                    // count, e.g. 50 exp and 3 stacks give 150.
                    if (TileRecord.findById(barbarianLevel).getType() == TileType.BARBARIAN_CAMP) {
                        state.getQuests().advanceQuestsByAmount(QuestCategory.HERO_EXP, 0,
                                TileRecord.findById(barbarianLevel).getCamp().getHeroExp() * troopIds.length);
                    }
                    state.getAchievements().applyHard(AchievementType.BARBARIAN_ONCE,
                            barbarianLevel, 1, troopIds, new int[]{1});
                }
            } else {
                addUserKills(battle.getKills());
                addUserDeaths(battle.getDeaths());
            }

            if (march != null) {
                state.getAchievements().applyItems(AchievementType.HERO_PAIR, march.getArmy().getTroops(),
                        battle.getBounty());
            }
        }
        // Win achievements advance on every result, bounty or not, by the wounded count.
        state.getAchievements().applySoftDefault(AchievementType.WIN_TOTAL, 0, battle.getWounded());
        state.getAchievements().applySingleSoft(AchievementType.WIN_ONCE, 0, 1, 0, battle.getWounded());

        if (march != null) {
            success = updateMarch(march);
        }

        return success;
    }

    /**
     * A regular march hands its army back through finishMarch and, if it carried pending
     * resources, credits scavenge quests and achievements; a scout id clears the scout and counts
     * a scout achievement; an unknown id does nothing.
     */
    public void removeMarch(long marchId) {
        March old = marches.remove(marchId);
        if (old == null) {
            if (scout != null && scout.getId() == marchId) {
                scout = null;
                state.getAchievements().applySoftDefault(AchievementType.SCOUT_TOTAL, 0, 1);
                markAll(PlayerDataKey.scout);
            }
        } else {
            removeItem(PlayerDataKey.marches, Long.valueOf(marchId));

            Army march = old.getArmy();
            state.getArmy().finishMarch(march);

            if (old.getPendingResources() != null) { // scavenge march
                Resources reward = old.getPendingResources();

                state.getQuests().advanceQuestsByResources(QuestCategory.SCAVENGE, reward);
                state.getAchievements().applyScavenge(AchievementType.SCAVENGE_ONCE, reward);
                state.getAchievements().applyScavenge(AchievementType.SCAVENGE_TOTAL, reward);
                state.getAchievements().applyHardRewards(AchievementType.SCAVENGE_COMBINE, reward);
                state.getAchievements().applyMixedRewards(AchievementType.SCAVENGE_PRECISE, reward);
            }
        }
    }

    /**
     * Distance over unit speed, times 60, divided by (100 + percent) / 100, truncated to int; e.g.
     * distance 10, speed 2 gives 300 at percent 0 and 200 at percent 50.
     */
    private int calcMarchDuration(float distance, int unitSpeed, int percent) {
        return (int)(distance / unitSpeed * 60 * 100 / (percent + 100));
    }

    /**
     * Without an army, tier-2 cavalry speed is used with no bonuses; otherwise the slowest stack
     * sets the time, using the policy, research and VIP bonus, and the enchantment and hero speed
     * bonus is applied afterwards.
     */
    public int calcMarchSeconds(Army army, float distance, MarchType type) {
        int marchTime = 0;
        if (army == null) {
            marchTime = calcMarchDuration(distance, Troop.fromTypeAndTier(TroopType.CAVALRY, 2).getSpeed(), 0);
        } else {
            int skillBonus = 0
                    // bonus from policy cards
                    + state.getPolicies().getEffectValue(PolicyType.INCREASE_MARCH_SPEED)

                    // bonus from city skills
                    + state.getResearch().getResearchValue(BuildingType.INCREASE_MARCH_SPEED)

                    // bonus from VIP
                    + VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.INCREASE_MARCH_SPEED);

            BattleEnchantments enchants = army.getEffects();
            int percent = enchants == null ? 0 : enchants.getMarchSpeedBonus();
            // The 5-second floor also holds for an army with no stacks or only stacks without a
            // troop type.
            int minTime = 5; // at least 5 seconds
            for (TroopStack beb : army.getTroops()) {
                Hero hero = beb.getHero();
                percent += hero == null ? 0 : hero.getBonus(Specialty.INCREASE_LEGION_SPEED);

                Troop troop = beb.getTroopType();
                if (troop != null) {
                    minTime = Math.max(minTime, calcMarchDuration(distance, troop.getSpeed(), skillBonus));
                }
            }

            // Applies the summed enchantment and hero bonus as a percentage cut; e.g. minTime 300
            // and percent 20 give 240.
            marchTime = percent == 0 ? minTime : BadgerUtils.scaleCeil(minTime, 100 - percent, 100);
        }

        return marchTime;
    }

    /** Map regions the client last subscribed to for march updates; kept on this device only. */
    public int[] getVisibleAreas() {
        return visibleAreas;
    }

    public void setVisibleAreas(int[] visibleAreas) {
        this.visibleAreas = visibleAreas;
    }

    /**
     * Transient, so it is skipped by Java serialization; it starts as an empty array rather than
     * null.
     */
    private transient int[] visibleAreas = new int[0];

    /**
     * A null field reads as the shared empty array, so callers can iterate without a null check.
     */
    public int[] getHeroIds() {
        return heroIds == null ? BadgerUtils.EMPTY_INT_ARRAY : heroIds;
    }

    public void setHeroIds(int[] heroIds) {
        this.heroIds = heroIds;
    }

    /**
     * A valid target is a nonzero id other than the player's own and not a member of the player's
     * alliance.
     */
    public boolean isTargetValid(int targetId) {
        return targetId != 0
                && state.getId() != targetId
                && !(state.getAlliance().hasAlliance()
                && state.getAlliance().getAlliance().hasMember(targetId));
    }
}
