/*
 * Holds one player's local tallies: three per-troop-type count maps, a resource inventory, an
 * owner value and an idle flag. Getters read the maps through BadgerUtils so they return an int
 * even for a type with no entry, and setters pass the value to BadgerUtils.addCount. getCapacity
 * combines this inventory with a separate common-model player state to price a purchase.
 */
package com.belrivio.badger.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class PlayerState {
    private ResourceBundle inventory;
    private HashMap<TroopType, Integer> soldierCounts;
    private HashMap<TroopType, Integer> troopCounts;
    private HashMap<TroopType, Integer> injuredCounts;

    private ErrorCode owner;
    private boolean idle;

    /**
     * Every map and the inventory is created here, so no getter or setter meets a null container;
     * owner stays null until setOwner is called.
     */
    public PlayerState() {
        inventory = new ResourceBundle();
        soldierCounts = new HashMap<>();
        troopCounts = new HashMap<>();
        injuredCounts = new HashMap<>();
    }

    public int getTroopCount(TroopType type) {
        // A type that was never recorded makes get return null, and that null is handed to
        // unboxOrZero for the int result.
        return BadgerUtils.unboxOrZero(troopCounts.get(type));
    }

    public int getSoldierCount(TroopType type) {
        return BadgerUtils.unboxOrZero(soldierCounts.get(type));
    }

    public int getInjuredCount(TroopType type) {
        return BadgerUtils.unboxOrZero(injuredCounts.get(type));
    }

    public void setTroopCount(TroopType type, int value) {
        BadgerUtils.addCount(troopCounts, type, value);
    }

    public void setSoldierCount(TroopType type, int value) {
        BadgerUtils.addCount(soldierCounts, type, value);
    }

    public void setInjuredCount(TroopType type, int value) {
        BadgerUtils.addCount(injuredCounts, type, value);
    }

    public void addToInventory(ResourceBundle resources) {
        inventory.add(resources);
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this state directly.
     */
    public HashMap<TroopType, Integer> getSoldierCounts() {
        return soldierCounts;
    }

    public void setOwner(ErrorCode owner) {
        this.owner = owner;
    }

    public ErrorCode getOwner() {
        return owner;
    }

    public boolean isIdle() {
        return idle;
    }

    public ResourceBundle getInventory() {
        return inventory;
    }

    public int getTotalTroops() {
        return BadgerUtils.sumValues(this.troopCounts);
    }

    /**
     * Example: if calcPurchaseCost gives 500 and the resupply item costs 50, onlyTroops true with
     * idle false gives 550; with idle true or onlyTroops false it stays 500.
     */
    public int getCapacity(com.belrivio.badger.common.model.player.PlayerState player, boolean onlyTroops) {
        int result = ModelHelper.calcPurchaseCost(player, getInventory(), true);
        if(onlyTroops && !idle) {
            result += Item.ITEM_RESUPPLY_TROOPS.getPrice();
        }
        return result;
    }
}
