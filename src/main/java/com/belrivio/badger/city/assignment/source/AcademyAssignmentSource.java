/*
 * Adapts the player's research study to the AssignmentSource contract for the academy building.
 * Cost, hero bonuses and hero lists all come from the study object reached through the shared
 * PlayerState. The time requirement comes from the academy passed to the constructor. The slot
 * count is read from the city's current academy level, and getSelectedUnits uses it to size the
 * preselection. Because the class implements the interface directly, it has no remaining count,
 * finished check or time bonus.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResearchProgress;

import java.util.ArrayList;
import java.util.List;

public class AcademyAssignmentSource implements AssignmentSource {

    private PlayerState cityState;
    private AcademyBuilding academy;

    public AcademyAssignmentSource(PlayerState cityState, AcademyBuilding academy) {
        this.cityState = cityState;
        this.academy = academy;
    }

    @Override
    public ResourceBundle getDefaultAssignment() {
        // Cost is computed from the academy alone; no quantity is passed, unlike the barrack,
        // forge and trapper-yard sources.
        return cityState.getResearch().getStudy().calculateCost(academy);
    }

    @Override
    public ResourceBundle getAssignmentWithUnits(ResourceBundle resources, ArrayList<Hero> assignedUnits) {
        return cityState.getResearch().getStudy().applyAdvisors(resources, assignedUnits);
    }

    @Override
    public Requirement getTime() {
        return academy.getRequirement();
    }

    @Override
    public int getSlotCount() {
        // Looks up the building definition for the city's current academy level and uses its first
        // effect value as the number of hero slots.
        return Building.fromTypeAndLevel(CityBuildingType.ACADEMY, cityState.getCity().getBuildingLevel(CityBuildingType.ACADEMY)).getEffectValue1();
    }

    @Override
    public List<Hero> getAvailableUnits() {
        return cityState.getResearch().getStudy().getAdvisors();
    }

    @Override
    public ArrayList<Hero> getSelectedUnits() {
        // Preselection is bounded by getSlotCount, so it tracks the academy level at the moment of
        // the call.
        return cityState.getResearch().getStudy().getAdvisorsFor(getSlotCount());
    }

    @Override
    public CityBuildingType getBuildingType() {
        return CityBuildingType.ACADEMY;
    }

    @Override
    public CitySpecialty[] getPerks() {
        return ResearchProgress.researchTypes;
    }
}
