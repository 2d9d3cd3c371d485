/*
 * Adapts a Trap to ArmyUnitData. Static stats come from the trap, counts and limits from the
 * player's defense state, and production goes through the session's manufacture service. Traps
 * report zero for hp, long-range attack and mining speed, and an empty subtype icon. The help view
 * therefore keeps the plain attack label for traps and hides their weak line.
 */
package com.belrivio.badger.army.data;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.source.BaseAssignmentSource;
import com.belrivio.badger.city.assignment.source.TrapperYardAssignmentSource;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.sound.SoundType;

import java.util.ArrayList;

public class TrapUnitData implements ArmyUnitData {

    private Trap trap;

    public TrapUnitData(Trap trap) {
        this.trap = trap;
    }

    @Override
    public boolean isTroop() {
        return false;
    }

    @Override
    public int getLevelCount() {
        // Returns the trap id; the help view passes id + 1 to Trap.fromId to show the next tier.
        return trap.getId();
    }

    @Override
    public String getName() {
        return trap.getName();
    }

    @Override
    public String getDescription() {
        // The info url value is what the help view puts in its description text.
        return trap.getInfoUrl();
    }

    //stat data
    @Override
    public int getLevel() {
        return trap.getTier();
    }

    @Override
    public String getSubtypeName() {
        // The target type's localized name feeds the help view's strong line.
        return trap.getTargetType().getLocalizedName();
    }

    @Override
    public String getSubtypeIcon() {
        // Empty, since the help view hides the weak line for every unit whose isTroop is false.
        return "";
    }

    @Override
    public int getHp() {
        return 0;
    }

    @Override
    public int getAp() {
        return trap.getActionPoints();
    }

    @Override
    public int getLongAp() {
        return 0;
    }

    @Override
    public int getMiningSpeed() {
        return 0;
    }

    @Override
    public ResourceBundle getCost() {
        return trap.getCost();
    }

    @Override
    public Requirement getBuilding() {
        return trap.getRequirement();
    }

    // traps are limited by the wall's capacity
    @Override
    public int getLimit(PlayerState model) {
        return model.getDefense().getWallCapacity();
    }

    @Override
    public String getLimitDescription() {
        return Localizer.translate("ui", "armyUnit.trap.limit.desc");
    }

    @Override
    public String getManufactureLabel() {
        return Localizer.translate("ui", "assignment.manufacture");
    }

    @Override
    public String getIcon() {
        return trap.getLargeImage();
    }

    @Override
    public String getIconFile() {
        return trap.getIconPath();
    }

    @Override
    public String getTypeIconFile() {
        return trap.getMarkIcon();
    }

    //army data
    @Override
    public int getAvailableCount(PlayerState model) {
        // Counts traps of this trap's target type, not of this exact trap.
        return model.getDefense().getTrapCount(trap.getTargetType());
    }

    @Override
    public int getTotalCount(PlayerState model) {
        // Total over every trap the defense holds, regardless of type.
        return model.getDefense().getTotalTraps();
    }

    @Override
    public int getMarchingCount(PlayerState model) {
        // Read from the defense state, not the army, even though the name matches the troop
        // version.
        return model.getDefense().getMarchingCount();
    }

    //assignment data
    @Override
    public boolean isAssignable(PlayerState model) {
        return model.getDefense().canBuild(trap);
    }

    @Override
    public BaseAssignmentSource getAssignment(PlayerState model) {
        // A new source is created on each call, bound to the given player and this trap.
        return new TrapperYardAssignmentSource(model, trap);
    }

    @Override
    public void assignUnits(int count, ArrayList<Hero> heroes, int tabTypeIndex) {
        // Uses the session's manufacture service rather than a passed-in player; heroes and
        // tabTypeIndex are forwarded unchanged.
        GameContext.getSession().getManufacture().startManufacture(trap, count, heroes, tabTypeIndex);
    }

    @Override
    public void unassignUnits(int count, ArrayList<Hero> heroes, int tabTypeIndex) {
        // The unassign path runs instantManufacture with the same arguments instead of removing
        // traps.
        GameContext.getSession().getManufacture().instantManufacture(trap, count, heroes, tabTypeIndex);
    }

    @Override
    public SoundType getAction() {
        return SoundType.START_MANUFACTURE;
    }
}
