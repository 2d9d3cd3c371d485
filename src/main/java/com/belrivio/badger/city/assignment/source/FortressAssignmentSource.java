/*
 * Supplies building-construction data for the fortress assignment screen. Cost, hero bonuses and
 * hero lists come from the city's construction state. Time comes from the building being
 * constructed. Cost takes no quantity, and the class implements AssignmentSource directly, so
 * there is no remaining count, finished check or time bonus. The number of hero slots follows the
 * fortress level and also bounds the preselected heroes.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class FortressAssignmentSource implements AssignmentSource {

    private PlayerState cityState;
    private Building building;

    public FortressAssignmentSource(PlayerState cityState, Building building) {
        this.cityState = cityState;
        this.building = building;
    }

    @Override
    public ResourceBundle getDefaultAssignment() {
        // Cost is for the one building passed to the constructor.
        return cityState.getCity().getConstruction().getCostFor(building);
    }

    @Override
    public ResourceBundle getAssignmentWithUnits(ResourceBundle resourceBundle, ArrayList<Hero> selectedUnits) {
        return cityState.getCity().getConstruction().applyAdvisorBonuses(resourceBundle, selectedUnits);
    }

    @Override
    public Requirement getTime() {
        return building.getRequirement();
    }

    @Override
    public int getSlotCount() {
        // First effect value of the current fortress level gives the slot count, which
        // getSelectedUnits reuses.
        return Building.fromTypeAndLevel(CityBuildingType.FORTRESS, cityState.getCity().getBuildingLevel(CityBuildingType.FORTRESS)).getEffectValue1();
    }

    @Override
    public List<Hero> getAvailableUnits() {
        return cityState.getCity().getConstruction().getAdvisors();
    }

    @Override
    public ArrayList<Hero> getSelectedUnits() {
        return cityState.getCity().getConstruction().getAdvisorsFor(getSlotCount());
    }

    @Override
    public CityBuildingType getBuildingType() {
        return CityBuildingType.FORTRESS;
    }

    @Override
    public CitySpecialty[] getPerks() {
        return BuildingConstruction.constructionEffects;
    }
}
