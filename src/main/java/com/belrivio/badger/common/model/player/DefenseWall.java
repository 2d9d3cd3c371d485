/*
 * Tracks a city's defenses: trap counts, wall health, stationed reinforcement stacks and a
 * manufacture queue. A static formation table, indexed by wall level minus one, drives the AP and
 * HP boosts, the row count and the troops buildReinforcements places on the wall. Trap counts are
 * stored per base trap id and regrouped lazily into the highest tier research unlocks, with the
 * dirty flag guarding that cache. getPower reads the regrouped counts to total trap power, and
 * each mutator marks its matching PlayerDataKey.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DefenseWall extends CityModel {
    /**
     * Loaded once at class initialization; every level lookup below indexes it as
     * formations[wallLevel - 1].
     */
    private static DefenseFormation[] formations = BadgerUtils.readJson(DefenseFormation[].class, "data/defenseFormation.json");

    static {
        // Requires entry i to describe level i + 1 so that index arithmetic holds; any gap or
        // misordering fails class initialization with UncheckedException.
        for (int i = 0; i < formations.length; i++) {
            if (formations[i].level != i + 1) {
                throw new UncheckedException();
            }
        }
    }

    @SerializedName("t")
    @Dictionary(value = {Integer.class, Integer.class})
    private HashMap<Integer, Integer> trapCounts; //trap id, trap amount

    // true once groupedCounts is up to date
    @Flags
    private boolean dirty;
    @Flags
    private HashMap<Integer, Integer> groupedCounts;

    @SerializedName("rt")
    @ListItem(TroopStack.class)
    private ArrayList<TroopStack> reinforcements;

    @SerializedName("w")
    private int wallHealth;

    @SerializedName("pw")
    private int wallPower;

    @SerializedName("m")
    private ManufactureProgress manager;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);
        manager.setCity(state);
    }

    public ManufactureProgress getManufactureQueue() {
        return manager;
    }

    // traps stay on the wall; none are ever away on a march
    public int getMarchingCount() {
        return 0;
    }

    public boolean canBuild(Trap trap) {
        return state.getCity().meetsRequirement(trap.getRequirement().building);
    }

    public int getMaxLevel() {
        return 10;
    }

    public void onEvent(int gameEventId) {
        if (gameEventId == 100) {
            // Each event takes 10 off the health percent but never goes below 10: 15 becomes 10,
            // not 5.
            wallHealth = Math.max(10, wallHealth - 10);
            EventLogger.logWallDamaged(state, getWallHp());
            markAll(PlayerDataKey.wallDurability);
        }
    }

    /**
     * get the highest trap level unlocked by researched technology
     */
    public Trap getUnlockedLevel(TroopType type) {
        Trap t;
        int tier = 1;
        // Stops at the first tier with no trap; the last tier whose research is met wins, else
        // tier 1. Example: tiers 1 to 3 exist, only tier 2's research is done, giving tier 2.
        for (int level = 1; level <= 5; level++) {
            t = Trap.fromTypeAndTier(type, level);
            if (t == null) {
                break;
            }
            if (t.getRequirement() != null && t.getRequirement().research != null && state.getResearch().isResearchRequirementMet(t.getRequirement().research)) {
                tier = level;
            }
        }
        t = Trap.fromTypeAndTier(type, tier);
        if (t == null) {
            throw new UncheckedException();
        }
        return t;
    }

    public int getMaxHp() {
        return state.getCity().getBuildingBonus(CityBuildingType.WALL)
                + state.getPolicies().getEffectValue(PolicyType.HARDEN_WALL_HP)
                + state.getResearch().getResearchValue(com.belrivio.badger.common.model.BuildingType.HARDEN_WALL_HP);
    }

    public int getApBoost() {
        return getApBoostAt(state.getCity().getBuildingLevel(CityBuildingType.WALL));
    }

    public int getApBoostAt(int wallLevel) {
        // wallLevel must lie between 1 and the table length; wall level 0 would index -1 and throw
        // ArrayIndexOutOfBoundsException.
        return formations[wallLevel - 1].getApBoost();
    }

    public int getHpBoost() {
        return getHpBoostAt(state.getCity().getBuildingLevel(CityBuildingType.WALL));
    }

    public int getHpBoostAt(int wallLevel) {
        return formations[wallLevel - 1].getHpBoost();
    }

    public int getWallTier() {
        return state.getCity().getBuildingLevel(CityBuildingType.WALL);
    }

    public int getRepairPercent() {
        return BadgerUtils.scaleCeil(getWallTier(), 100 - wallHealth, 100);
    }

    public void repair() {
        wallHealth = 100;
    }

    /** The wall building's capacity (its second effect); none without a wall. */
    public int getWallCapacity() {
        return state.getCity().getBuildingLevelOr(CityBuildingType.WALL, 0);
    }

    /** The part of the wall's third effect that its upgrade page keeps off: a quarter (100 shows 75). */
    public int getFactor() {
        return 4;
    }

    /**
     * Troops standing on the wall: the sum of the formation rows.
     */
    public int getTroopCount() {
        // Counts what buildReinforcements would place now, not the stored reinforcements list.
        int total = 0;
        for (TroopStack row : buildReinforcements()) {
            total += row.getCount();
        }
        return total;
    }

    public int getTotalTraps() {
        return BadgerUtils.sumValues(trapCounts);
    }

    public int getTrapCount(TroopType type) {
        // All tiers of a type share one counter keyed by its base trap id; an absent key reads as
        // 0.
        return BadgerUtils.unboxOrZero(trapCounts.get(type.getTrapBaseId()));
    }

    public void setTrapCount(TroopType trapType, int count) {
        // A zero count is skipped, so nothing is marked and the grouped cache stays valid.
        if (count != 0) {

            int trapId = trapType.getTrapBaseId();
            BadgerUtils.addCount(trapCounts, trapId, count);
            markItem(PlayerDataKey.representativeTraps, trapId);
            dirty = false;
        }
    }
    /**
     * Each recipe key is a trap id of any tier, mapped to its target type's base id so the shared
     * counter drops by that amount.
     */
    public void applyTrapChanges(Map<Integer, Integer> trapRecipe) {
        for (Map.Entry<Integer, Integer> entry : trapRecipe.entrySet()) {

            if (entry.getValue() != 0) {
                int trapID = Trap.fromId(entry.getKey()).getTargetType().getTrapBaseId();
                BadgerUtils.addCount(trapCounts, trapID, -entry.getValue());
                markItem(PlayerDataKey.representativeTraps, trapID);
            }
        }
        dirty = false;
    }

    public void markDirty() {
        // Sets dirty to false like the other mutators, which is the state that makes rebuildCounts
        // regroup.
        dirty = false;
    }

    private void rebuildCounts() {
        if (!dirty) {
            HashMap<Integer, Integer> grouped = new HashMap<>();
            for (Map.Entry<Integer, Integer> entry : trapCounts.entrySet()) {
                TroopType type = Trap.fromId(entry.getKey()).getTargetType();
                // Each base count is filed under the currently unlocked tier's id, so research
                // progress moves a type's traps to the new tier without touching trapCounts.
                grouped.put(getUnlockedLevel(type).getId(), entry.getValue());
            }
            groupedCounts = grouped;
            dirty = true;
        }
    }

    public int getRowCount() {
        return formations[state.getCity().getBuildingLevel(CityBuildingType.WALL) - 1].rows.length;
    }

    public ArrayList<TroopStack> buildReinforcements() {
        int wallLevel = state.getCity().getBuildingLevel(CityBuildingType.WALL);
        DefenseFormation formation = formations[wallLevel - 1];
        ArrayList<TroopStack> rein = new ArrayList<>(formation.rows.length);
        // repo tracks how many troops of each type earlier rows took, so one type used in several
        // rows never exceeds the army's total.
        HashMap<TroopType, Integer> repo = new HashMap<>();
        for (TroopType type : formation.rows) {
            Troop opt = state.getArmy().resolveBuilding(type);
            int max = state.getArmy().getTroopCountForType(type)
                    - BadgerUtils.unboxOrZero(repo.get(type));

            // Example: count 100, policy 20, 150 troops of one type in two rows: the first takes
            // 120, the second min(120, 30) = 30.
            int count = Math.min(
                    formation.count + state.getPolicies().getEffectValue(PolicyType.INCREASE_WALL_CAPACITY)
                    , max);
            // Rows with nothing left are skipped, so the list can be shorter than the formation's
            // rows.
            if (count > 0) {
                BadgerUtils.addCount(repo, type, count);
                rein.add(new TroopStack(opt, count));
            }
        }
        return rein;
    }

    /**
     * grouped trap counts
     * key: trap ID
     * value: trap count
     */
    public HashMap<Integer, Integer> getGroupedCounts() {
        rebuildCounts();
        return groupedCounts;
    }

    public int getWallHp() {
        return BadgerUtils.scaleCeil(getMaxHp(), wallHealth, 100);
    }

    public void addReinforcement(TroopStack reinforcement) {
        // The serialized list may be absent, so each accessor creates it on demand.
        if (this.reinforcements == null) {
            this.reinforcements = new ArrayList<>();
        }
        reinforcements.add(reinforcement);
        markAll(PlayerDataKey.reinforcedTroops);
    }

    public void removeReinforcement(int index) {
        if (this.reinforcements == null) {
            this.reinforcements = new ArrayList<>();
        }
        reinforcements.remove(index);
        markAll(PlayerDataKey.reinforcedTroops);
    }

    public void updateReinforcements(ArrayList<Integer> counts){
        if (this.reinforcements == null) {
            this.reinforcements = new ArrayList<>();
        }
        // Counts match stacks by position; surplus counts or stacks are left as they are.
        for (int i = 0; i < reinforcements.size() && i < counts.size(); i++) {
            reinforcements.get(i).setCount(counts.get(i));
        }
        for (int i = 0; i < reinforcements.size(); i++){
            if (reinforcements.get(i).getInCount() <= 0) {
                // Stepping i back keeps the stack that shifts into slot i from being skipped.
                reinforcements.remove(i);
                i--;
            }
        }
        markAll(PlayerDataKey.reinforcedTroops);
    }

    public ArrayList<TroopStack> getReinforcements() {
        if (this.reinforcements == null) {
            this.reinforcements = new ArrayList<>();
        }
        return reinforcements;
    }

    public void clearReinforcements() {
        if (this.reinforcements != null) {
            this.reinforcements.clear();
        }
        markAll(PlayerDataKey.reinforcedTroops);
    }

    public DefenseFormation[] getFormations() {
        return formations;
    }

    public int getPower() {
        // Forces a regroup so the total reflects the latest research and trap counts.
        dirty = false;
        rebuildCounts();
        wallPower = 0;
        for (Map.Entry<Integer, Integer> entry : groupedCounts.entrySet()) {
            Trap trap = Trap.fromId(entry.getKey());
            wallPower += entry.getValue() * trap.getPower();
        }
        markAll(PlayerDataKey.power);
        return wallPower;
    }
}
