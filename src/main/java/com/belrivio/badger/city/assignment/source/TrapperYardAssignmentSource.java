/*
 * Supplies trap-manufacturing data from the trapper yard to assignment screens, delegating cost,
 * hero effects and hero lists to the defense manufacture queue in the shared PlayerState. The cost
 * depends on the inherited remaining count, so setRemaining must run first. Slot count and the
 * time-bonus cap both come from the yard's current level. The time bonus is limited by the room
 * left under the defense limit once queued traps are counted. The source also reports finished
 * while the manufacture queue is in progress.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.ManufactureProgress;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class TrapperYardAssignmentSource extends BaseAssignmentSource {

    private PlayerState cityState;
    private Trap trapperYard;

    public TrapperYardAssignmentSource(PlayerState cityState, Trap trapperYard) {
        this.cityState = cityState;
        this.trapperYard = trapperYard;
    }

    @Override
    public ResourceBundle getDefaultAssignment() {
        // Cost for the remaining number of traps of this kind, where remaining is 0 until
        // setRemaining is called.
        return cityState.getDefense().getManufactureQueue().calculateCost(trapperYard, remaining);
    }

    @Override
    public ResourceBundle getAssignmentWithUnits(ResourceBundle resourceBundle, ArrayList<Hero> selectedUnits) {
        return cityState.getDefense().getManufactureQueue().applyAdvisors(resourceBundle, selectedUnits);
    }

    @Override
    public Requirement getTime() {
        return trapperYard.getRequirement();
    }

    @Override
    public int getSlotCount() {
        // First effect value of the current yard level gives the slot count.
        return Building.fromTypeAndLevel(CityBuildingType.TRAPPER_YARD, cityState.getCity().getBuildingLevel(CityBuildingType.TRAPPER_YARD)).getEffectValue1();
    }

    @Override
    public List<Hero> getAvailableUnits() {
        return cityState.getDefense().getManufactureQueue().getAdvisors();
    }

    @Override
    public ArrayList<Hero> getSelectedUnits() {
        return cityState.getDefense().getManufactureQueue().getAdvisorsFor(getSlotCount());
    }

    @Override
    public CityBuildingType getBuildingType() {
        return CityBuildingType.TRAPPER_YARD;
    }

    @Override
    public CitySpecialty[] getPerks() {
        return ManufactureProgress.manufactureEffects;
    }

    @Override
    public int getTimeBonus(ArmyUnitData capableUnits) {
        // Room under the limit starts as the limit minus the count already owned, both read from
        // capableUnits for this player.
        int defensePower = capableUnits.getLimit(cityState) - capableUnits.getTotalCount(cityState);
        // Traps in the manufacture queue take room too; for example, limit 200, owned 150 and
        // queued 30 leave 20.
        defensePower -= cityState.getDefense().getManufactureQueue().getCount();

        // Second effect value of the current yard level caps the bonus.
        int grantedTimeBonus = Building.fromTypeAndLevel(CityBuildingType.TRAPPER_YARD, cityState.getCity().getBuildingLevel(CityBuildingType.TRAPPER_YARD)).getEffectValue2();
        // With that example and a cap of 50 the result is 20; it is negative when owned plus
        // queued exceed the limit.
        return Math.min(defensePower, grantedTimeBonus);
    }

    @Override
    public boolean isFinished() {
        // True when nothing remains, or whenever the manufacture queue is in progress.
        return super.isFinished() || cityState.getDefense().getManufactureQueue().isInProgress();
    }
}
