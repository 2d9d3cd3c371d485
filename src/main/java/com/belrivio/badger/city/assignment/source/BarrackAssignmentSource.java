/*
 * Supplies barrack troop-training data to assignment screens, delegating cost, hero effects and
 * hero lists to the army training queue in the shared PlayerState. The cost depends on the
 * inherited remaining count, so setRemaining must run before getDefaultAssignment gives the cost
 * of the intended batch. Slot count and the time-bonus cap both come from the barrack's current
 * level. The source also reports finished while the training queue is in progress.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.TroopTraining;

import java.util.ArrayList;
import java.util.List;

public class BarrackAssignmentSource extends BaseAssignmentSource {

    private PlayerState cityState;
    private Troop barracks;

    public BarrackAssignmentSource(PlayerState cityState, Troop barracks) {
        this.cityState = cityState;
        this.barracks = barracks;
    }

    @Override
    public ResourceBundle getDefaultAssignment() {
        // remaining is inherited from BaseAssignmentSource and is 0 until setRemaining is called.
        return cityState.getArmy().getTrainingQueue().getCostFor(barracks, remaining);
    }

    @Override
    public ResourceBundle getAssignmentWithUnits(ResourceBundle resourceBundle, ArrayList<Hero> selectedUnits) {
        return cityState.getArmy().getTrainingQueue().applyEffects(resourceBundle, selectedUnits);
    }

    @Override
    public Requirement getTime() {
        return barracks.getRequirement();
    }

    @Override
    public int getSlotCount() {
        return Building.fromTypeAndLevel(CityBuildingType.BARRACK, cityState.getCity().getBuildingLevel(CityBuildingType.BARRACK)).getEffectValue1();
    }

    @Override
    public List<Hero> getAvailableUnits() {
        return cityState.getArmy().getTrainingQueue().getEffects();
    }

    @Override
    public ArrayList<Hero> getSelectedUnits() {
        return cityState.getArmy().getTrainingQueue().getSortedEffects(getSlotCount());
    }

    @Override
    public CityBuildingType getBuildingType() {
        return CityBuildingType.BARRACK;
    }

    @Override
    public CitySpecialty[] getPerks() {
        return TroopTraining.trainEffects;
    }

    @Override
    public int getTimeBonus(ArmyUnitData capableUnits) {
        // The second effect value of the current barrack level caps the bonus.
        int grantedTimeBonus = Building.fromTypeAndLevel(CityBuildingType.BARRACK, cityState.getCity().getBuildingLevel(CityBuildingType.BARRACK)).getEffectValue2();
        // Free housing is total house space minus the units counted by capableUnits and those
        // already training; for example, space 100, owned 70 and training 20 leave 10.
        int armyPower = cityState.getArmy().getTotalHouseSpace() - capableUnits.getTotalCount(cityState) - cityState.getArmy().getTrainingQueue().getTrainingCount();

        // With that example and a cap of 25 the result is 10; if units exceed space the result is
        // negative.
        return Math.min(armyPower, grantedTimeBonus);
    }

    @Override
    public boolean isFinished() {
        // True when nothing remains, or whenever the training queue is in progress, whatever the
        // remaining count.
        return super.isFinished() || cityState.getArmy().getTrainingQueue().isInProgress();
    }
}
