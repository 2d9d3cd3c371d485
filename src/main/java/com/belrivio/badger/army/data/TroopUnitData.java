/*
 * Adapts a Troop to ArmyUnitData. Stats come from the troop and its type, counts and limits from
 * the player's army state, and production goes through the session's training service. Hp, melee
 * and ranged attack and mining rate are all filled in. The help view shows mining speed because
 * isTroop is true, and splits the attack labels when the ranged value is positive.
 */
package com.belrivio.badger.army.data;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.source.BarrackAssignmentSource;
import com.belrivio.badger.city.assignment.source.BaseAssignmentSource;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.sound.SoundType;

import java.util.ArrayList;

public class TroopUnitData implements ArmyUnitData {

    private Troop troop;

    public TroopUnitData(Troop troop) {
        this.troop = troop;
    }

    @Override
    public boolean isTroop() {
        return true;
    }

    @Override
    public int getLevelCount() {
        // Returns the troop id, which the cell item uses as its index and the help view increments
        // to find the next tier.
        return troop.getId();
    }

    @Override
    public String getName() {
        return troop.getName();
    }

    @Override
    public String getDescription() {
        return troop.getInfoUrl();
    }

    //stat data
    @Override
    public int getLevel() {
        return troop.getTier();
    }

    @Override
    public String getSubtypeName() {
        // The type's counter name feeds the help view's strong line.
        return troop.getType().getCounterName();
    }

    @Override
    public String getSubtypeIcon() {
        // The countered-by name feeds the help view's weak line, although the method is called an
        // icon.
        return troop.getType().getCounteredByName();
    }

    @Override
    public int getHp() {
        return troop.getHp();
    }

    @Override
    public int getAp() {
        // Melee attack is reported as the plain AP.
        return troop.getMeleeAttack();
    }

    @Override
    public int getLongAp() {
        // Any value above zero makes the help view relabel AP as short range and add a long-range
        // line.
        return troop.getRangedAP();
    }

    @Override
    public int getMiningSpeed() {
        return troop.getMiningRate();
    }

    @Override
    public ResourceBundle getCost() {
        return troop.getCost();
    }

    @Override
    public Requirement getBuilding() {
        return troop.getRequirement();
    }

    // troops are limited by the houses' space
    @Override
    public int getLimit(PlayerState model) {
        // The limit is the army's total house space, not a per-type cap.
        return model.getArmy().getTotalHouseSpace();
    }

    @Override
    public String getLimitDescription() {
        return Localizer.translate("ui", "armyUnit.troop.limit.desc");
    }

    @Override
    public String getManufactureLabel() {
        return Localizer.translate("ui", "assignment.train");
    }

    @Override
    public String getIcon() {
        return troop.getLargeImage();
    }

    @Override
    public String getIconFile() {
        return troop.getIconPath();
    }

    @Override
    public String getTypeIconFile() {
        return troop.getType().getMarkImage();
    }

    //army data
    @Override
    public int getAvailableCount(PlayerState model) {
        // Counts troops of this troop's type, not of this exact troop.
        return model.getArmy().getTroopCountForType(troop.getType());
    }

    @Override
    public int getTotalCount(PlayerState model) {
        // Passes true to Army.getTroopCount, giving one army-wide total for every troop kind.
        return model.getArmy().getTroopCount(true);
    }

    @Override
    public int getMarchingCount(PlayerState model) {
        return model.getArmy().getMarchingCount();
    }

    //assignment data
    @Override
    public boolean isAssignable(PlayerState model) {
        return model.getArmy().canBuild(troop);
    }

    @Override
    public BaseAssignmentSource getAssignment(PlayerState model) {
        // A new barrack source is created on each call, bound to the given player and this troop.
        return new BarrackAssignmentSource(model, troop);
    }

    @Override
    public void assignUnits(int count, ArrayList<Hero> heroes, int tabTypeIndex) {
        // Goes through the session's training service; heroes and tabTypeIndex are forwarded
        // unchanged.
        GameContext.getSession().getTraining().startTraining(troop, count, heroes, tabTypeIndex);
    }

    @Override
    public void unassignUnits(int count, ArrayList<Hero> heroes, int tabTypeIndex) {
        // The unassign path starts instant training with the same arguments rather than removing
        // troops.
        GameContext.getSession().getTraining().startInstantTraining(troop, count, heroes, tabTypeIndex);
    }

    @Override
    public SoundType getAction() {
        return SoundType.START_TRAIN;
    }
}
