/*
 * Holds a player's research levels, keyed by research.getType().getLevel(), along with the current
 * ResearchProgress and a summed power value. completeResearch stores a new level and then passes
 * the change on in turn: quests, achievements, city boosts and power, experience and event logs,
 * and finally the army and defense for troop-upgrade research. Level reads go through unboxOrZero,
 * so a research type with no entry reads as level 0.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.TargetCategory;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ResearchData extends CityModel {

    // 1.Sum of researches' score
    @SerializedName("pw") private int powerPoints;

    // 2.Current study
    @SerializedName("s") private ResearchProgress study;

    // 3.Research levels by research type
    @SerializedName("r") @Dictionary({Integer.class, Integer.class}) private HashMap<Integer, Integer> researchLevels;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);
        // getStudy creates the study if it is missing, so the study is tied to the state here as
        // well.
        getStudy().setCity(state);
    }

    public ResearchProgress getStudy() {
        // Created on first access and marked so the new study is saved.
        if (study == null) {
            study = ResearchProgress.create();
            study.setCity(state);
            markAll(PlayerDataKey.study);
        }

        return study;
    }

    public void completeResearch(AcademyBuilding research) {
        // Overwrites any earlier level for the type, so only the latest level is kept.
        researchLevels.put(research.getType().getLevel(), research.getLevel());
        markItem(PlayerDataKey.researches, research.getType().getLevel());
        state.getQuests().advanceQuestsById(QuestCategory.RESEARCH, research.getId());
        state.getAchievements().applySoftDefault(AchievementType.RESEARCH, research.getId(), 1);
        state.getAchievements().applySoftDefault(AchievementType.RESEARCH_TOTAL, 0, 1);

        // City boosts are updated before city power is recalculated.
        state.getCity().updateBoosts();
        state.getCity().recalcPower();

        // Log the research event.
        EventLogger.logResearchAdd(state, research);

        state.getGame().addExp(research.getXp());
        EventLogger.logUserExpIncreased(state, research.getXp(), TargetCategory.RESEARCH);
        // Troop upgrade by research
        if (TroopType.hasUpgrade(research.getType())) {
            state.getArmy().invalidateCache();
            state.getDefense().markDirty();
        }
    }

    public int getResearchLevel(BuildingType researchType) {
        return BadgerUtils.unboxOrZero(researchLevels.get(researchType.getLevel()));
    }

    // Get research score of a BuildingType.
    public int getResearchValue(BuildingType researchType) {
        int result = 0;

        if (researchType != null) {
            // Looks up the entry for the current level; level 0 or no matching entry gives 0.
            AcademyBuilding research = AcademyBuilding.getByTypeLevel(researchType, getResearchLevel(researchType));

            if (research != null) {
                result = research.getEffectValue();
            }
        }

        return result;
    }

    // Check if a research type meet the requirement.
    public boolean isResearchRequirementMet(Integer researchId) {
        if (researchId == null) {
            return true;
        }

        // Met when the required level is 0 or less, or when the player's level for that research's
        // type reaches it. For example, a requirement of level 3 is not met at level 2.
        return AcademyBuilding.getLevelOf(researchId) <= 0 || BadgerUtils.unboxOrZero(
                researchLevels.get(AcademyBuilding.getById(researchId).getType().getLevel())) >= AcademyBuilding.getLevelOf(researchId);
    }

    public int recalculatePower() {
        // The sum is rebuilt from scratch on every call; entries with no matching AcademyBuilding
        // add nothing.
        powerPoints = 0;

        for(Map.Entry<Integer, Integer> researchLevel : researchLevels.entrySet()) {
            AcademyBuilding research = AcademyBuilding.getByTypeLevel(AcademyBuilding.getById(researchLevel.getKey()).getType(), researchLevel.getValue());

            if (research != null) {
                powerPoints += research.getPower();
            }
        }

        markAll(PlayerDataKey.power);
        return powerPoints;
    }
}
