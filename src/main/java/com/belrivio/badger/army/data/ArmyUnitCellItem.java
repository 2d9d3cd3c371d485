/*
 * Wraps one ArmyUnitData as a TrioItem list entry, using the unit's large image as its name and
 * the unit name as its description. The unit id becomes the item index. Active and disabled states
 * are read from the current session player on every call. isActive compares the index with the
 * training or manufacture queue, and isDisabled checks the city against the unit's building
 * requirement.
 */
package com.belrivio.badger.army.data;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.ui.trio.item.TrioItem;

public class ArmyUnitCellItem extends TrioItem {

    @Override
    public Object getPayload() {
        return getUnit();
    }

    ArmyUnitData unit;

    public ArmyUnitCellItem(ArmyUnitData unit) {
        super();
        this.unit = unit;
        // getLevelCount returns the troop or trap id in both implementations.
        setIndex(unit.getLevelCount());
    }

    @Override
    public String getName() {
        return unit.getIcon();
    }

    @Override
    public String getDescription() {
        return unit.getName();
    }

    public ArmyUnitData getUnit() {
        return unit;
    }

    @Override
    public boolean isActive() {
        PlayerState model = GameContext.getSession().getPlayer();
        // Active when this unit is the one in training (for troops) or in manufacture (for traps);
        // the item index is the unit id.
        if (unit.isTroop())
            return model.getArmy().getTrainingQueue().getTroopId() == getIndex();
        else
            return model.getDefense().getManufactureQueue().getTrapId() == getIndex();
    }

    @Override
    public boolean isDisabled() {
        // Disabled while the player's city does not meet the building requirement that unlocks
        // this unit; the check runs on each call, so the item is never rebuilt to pick up a
        // change.
        return !GameContext.getSession().getPlayer().getCity().meetsRequirement(unit.getBuilding().building);
    }

    @Override
    public String getDisplayText() {
        // Shows the name of the required building, looked up by the requirement's building id.
        return Building.fromId(unit.getBuilding().building).getName();
    }
}
