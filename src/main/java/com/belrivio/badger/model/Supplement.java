package com.belrivio.badger.model;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.HashMap;

/**
 * The plan that refills a stationed march: per troop type the losses, the idle soldiers taken and
 * the troops trained for it (several march troops of one type add up), what training costs, and
 * the check that failed.
 */
public class Supplement {
    private final HashMap<TroopType, Integer> injured = new HashMap<>();
    private final HashMap<TroopType, Integer> soldiers = new HashMap<>();
    private final HashMap<TroopType, Integer> troops = new HashMap<>();
    private final ResourceBundle inventory = new ResourceBundle();
    private ErrorCode owner;
    private boolean idle;

    public Integer getInjuredCount(TroopType type) {
        return injured.get(type);
    }

    public void setInjuredCount(TroopType type, int count) {
        injured.put(type, count + (injured.containsKey(type) ? injured.get(type) : 0));
    }

    public int getSoldierCount(TroopType type) {
        Integer count = soldiers.get(type);
        return count == null ? 0 : count;
    }

    public HashMap<TroopType, Integer> getSoldierCounts() {
        return soldiers;
    }

    public void setSoldierCount(TroopType type, int count) {
        soldiers.put(type, getSoldierCount(type) + count);
    }

    public int getTroopCount(TroopType type) {
        Integer count = troops.get(type);
        return count == null ? 0 : count;
    }

    public void setTroopCount(TroopType type, int count) {
        troops.put(type, getTroopCount(type) + count);
    }

    /** The troops trained for the march; taken soldiers are already counted in the army. */
    public int getTotalTroops() {
        int total = 0;
        for (int count : troops.values()) {
            total += count;
        }
        return total;
    }

    public void addToInventory(ResourceBundle cost) {
        inventory.add(cost);
    }

    public ResourceBundle getInventory() {
        return inventory;
    }

    /** The cash that buys what the player lacks of the training cost (time included), and with onlyTroops the resupply item's price where the player has none. */
    public int getCapacity(PlayerState player, boolean onlyTroops) {
        return ModelHelper.calcPurchaseCost(player, inventory, true) + (onlyTroops && !idle ? Item.ITEM_RESUPPLY_TROOPS.getPrice() : 0);
    }

    public ErrorCode getOwner() {
        return owner;
    }

    public void setOwner(ErrorCode error) {
        owner = error;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }
}
