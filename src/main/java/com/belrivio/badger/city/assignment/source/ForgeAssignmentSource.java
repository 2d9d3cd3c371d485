/*
 * Supplies forge crafting data to assignment screens, delegating cost, hero bonuses and hero lists
 * to the crafting job in the player's inventory. The class implements AssignmentSource directly
 * but keeps its own remaining count with its own setRemaining and isFinished, which mirror
 * BaseAssignmentSource. That count must be set before getDefaultAssignment gives the cost of the
 * intended quantity. Slot count and the forge bonus both come from the city's current forge level.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.CraftingJob;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class ForgeAssignmentSource implements AssignmentSource {

    private PlayerState cityState;
    private Ingredient forge;
    /**
     * Quantity to craft; 0 until setRemaining is called, which makes isFinished true.
     */
    protected int remaining;
    private final int capacity = 999;

    public ForgeAssignmentSource(PlayerState cityState, Ingredient forge) {
        this.cityState = cityState;
        this.forge = forge;
    }

    @Override
    public ResourceBundle getDefaultAssignment() {
        // Cost is asked for the given ingredient and the current remaining quantity.
        return cityState.getInventory().getCraftingJob().getCraftCost(forge, remaining);
    }

    @Override
    public ResourceBundle getAssignmentWithUnits(ResourceBundle resourceBundle, ArrayList<Hero> selectedUnits) {
        return cityState.getInventory().getCraftingJob().applyAdvisorBonuses(resourceBundle, selectedUnits);
    }

    @Override
    public Requirement getTime() {
        // The time requirement is the ingredient's getKind value, not a getRequirement call as in
        // the other sources.
        return forge.getKind();
    }

    @Override
    public int getSlotCount() {
        // First effect value of the current forge level gives the number of hero slots.
        return Building.fromTypeAndLevel(CityBuildingType.FORGE, cityState.getCity().getBuildingLevel(CityBuildingType.FORGE)).getEffectValue1();
    }

    @Override
    public List<Hero> getAvailableUnits() {
        return cityState.getInventory().getCraftingJob().getAdvisors();
    }

    @Override
    public ArrayList<Hero> getSelectedUnits() {
        return cityState.getInventory().getCraftingJob().getAdvisorsFor(getSlotCount());
    }

    @Override
    public CityBuildingType getBuildingType() {
        return CityBuildingType.FORGE;
    }

    @Override
    public CitySpecialty[] getPerks() {
        return CraftingJob.craftEffects;
    }

    public boolean isFinished() {
        // Finished when nothing remains, or whenever the crafting job is in progress, whatever the
        // remaining count.
        return remaining <= 0 || cityState.getInventory().getCraftingJob().isInProgress();
    }

    public int getForgeBonus(Ingredient ingredient){
        // The result depends only on the forge level; the ingredient passed in does not change it.
        return Building.fromTypeAndLevel(CityBuildingType.FORGE, cityState.getCity().getBuildingLevel(CityBuildingType.FORGE)).getEffectValue2();
    }

    public void setRemaining(int remaining){
        this.remaining = remaining;
    }
}
