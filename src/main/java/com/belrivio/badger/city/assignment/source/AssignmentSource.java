/*
 * Contract each building-specific source fulfils, so assignment screens can read cost,
 * hero-adjusted cost, time, slot count, candidate and preselected heroes, building type and
 * specialties without knowing the building.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;

import java.util.ArrayList;
import java.util.List;

public interface AssignmentSource {
    ResourceBundle getDefaultAssignment();

    /**
     * Every implementation here passes the bundle and heroes on to its queue's advisor or effect
     * method.
     */
    ResourceBundle getAssignmentWithUnits(ResourceBundle resourceBundle, ArrayList<Hero> selectedUnits);

    Requirement getTime();

    int getSlotCount();

    List<Hero> getAvailableUnits();

    ArrayList<Hero> getSelectedUnits();

    CityBuildingType getBuildingType();

    CitySpecialty[] getPerks();
}
