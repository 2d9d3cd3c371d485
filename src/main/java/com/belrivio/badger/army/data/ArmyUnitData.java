/*
 * Gives the army screens one view of a trainable troop or a manufacturable trap, so they can show
 * stats, costs, counts and limits without knowing which kind they hold. Implementations read fixed
 * data from the wrapped model or query the PlayerState passed in. assignUnits and unassignUnits
 * hand orders to the session's training or manufacture service.
 */
package com.belrivio.badger.army.data;

import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.city.assignment.source.BaseAssignmentSource;
import com.belrivio.badger.sound.SoundType;

import java.util.ArrayList;

public interface ArmyUnitData {

    boolean isTroop();

    /**
     * Both implementations return the unit id here, not a count; the help view adds one to reach
     * the next tier.
     */
    int getLevelCount();

    String getName();

    String getDescription();

    //stat data
    int getLevel();

    String getSubtypeName();

    String getSubtypeIcon();

    int getHp();

    int getAp();

    int getLongAp();

    int getMiningSpeed();

    ResourceBundle getCost();

    Requirement getBuilding();

    //construction data
    String getManufactureLabel();

    //display icons
    String getIcon();

    String getIconFile();

    String getTypeIconFile();

    //army data
    int getAvailableCount(PlayerState player);

    int getTotalCount(PlayerState player);

    int getMarchingCount(PlayerState player);

    //assignment data
    boolean isAssignable(PlayerState player);

    BaseAssignmentSource getAssignment(PlayerState player);

    //limits data
    String getLimitDescription();

    int getLimit(PlayerState player);

    SoundType getAction();

    void assignUnits(int count, ArrayList<Hero> heroes, int tabTypeIndex);

    void unassignUnits(int count, ArrayList<Hero> heroes, int tabTypeIndex);
}
