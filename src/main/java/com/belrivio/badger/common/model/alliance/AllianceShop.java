/*
 * Keeps an alliance shop's per-item procured counts and a newest-first list of procure/purchase
 * log entries, both serialized and change-tracked. addProcured adjusts counts and refuses to go
 * below zero, addLog inserts each entry by time, and getLogs or removeExpiredLogs trim old entries
 * from the tail, which works only because addLog keeps that order. restore swaps in a snapshot's
 * list and map wholesale, and the other methods treat a null list or map as empty.
 */
package com.belrivio.badger.common.model.alliance;

import static com.belrivio.badger.common.ErrorCode.ALLI_NOT_ENOUGH_PROCURED_ITEM;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.MapUtils;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

import java.util.ArrayList;
import java.util.HashMap;

public class AllianceShop extends TrackingModel {

    /*
     * records of procure/purchases; the remaining amounts are kept in procuredItems
     */
    @Flags(1)
    @Since(1) @ListItem(AllianceShopLog.class)
    @SerializedName(value = "log")
    private ArrayList<AllianceShopLog> logs;


    @Since(1)
    @Dictionary({Integer.class, Integer.class})
    @SerializedName(value = "it")
    private HashMap<Integer, Integer> procuredItems = new HashMap<>(); // <itemID, count>


    public AllianceShop() {
        markAll(PlayerDataKey.purchasableItems);
    }

    /**
     * Creates the list on first use and prunes it before returning it, so callers see only entries
     * from the last three days and get the live list itself, not a copy.
     */
    public ArrayList<AllianceShopLog> getLogs(int curTime) {
        if (logs == null)
            logs = new ArrayList<>();

        removeExpiredLogs(curTime);
        return logs;
    }

    /**
     * Returns 0 when the map is null; otherwise the entry for the item's id is read through
     * unboxOrZero, so an item never procured reads as absent rather than failing.
     */
    public int getProcuredCount(AllianceShopItem item) {
        return procuredItems == null ? 0 : BadgerUtils.unboxOrZero(procuredItems.get(item.getId()));
    }

    /**
     * Takes the snapshot's list and map by reference, so shop and snapshot share them afterwards;
     * either may be null, and the snapshot's honor is not used here.
     */
    void restore(AllianceShopSnapshot snapshot) {
        logs = snapshot.getLogs();
        procuredItems = snapshot.getProcuredItems();
        markAll(PlayerDataKey.purchasableItems);
    }

    /**
     * count may be negative to take items back; items whose total honor cost is 0 or less are
     * ignored completely and leave no entry.
     */
    public void addProcured(AllianceShopItem item, int count) {
        if (procuredItems == null) {
            procuredItems = new HashMap<>();
            markAll(PlayerDataKey.purchasableItems);
        }

        if (item.getTotalHonorCost() > 0) {
            final int currentProcured = BadgerUtils.unboxOrZero(procuredItems.get(item.getId()));
            final int updateProcured = currentProcured + count;
            // Example: with 2 procured and count -3 the sum is -1, so the call throws and the map
            // is left as it was.
            if (updateProcured < 0) {
                // the procured count must not become negative
                throw ALLI_NOT_ENOUGH_PROCURED_ITEM.toException();
            }
            // Only this item's key is marked, unlike the whole-key mark used when the map is first
            // created.
            procuredItems = MapUtils.with(procuredItems, item.getId(), updateProcured);
            markItem(PlayerDataKey.purchasableItems, item.getId());
        }
    }

    /**
     * Ties go before existing entries: inserting time 20 into [30, 20, 10] stops at index 1 and
     * gives [30, 20 (new), 20, 10].
     */
    public void addLog(AllianceShopLog log) {
        if (logs == null)
            logs = new ArrayList<>();

        // keep array sorted, newest first
        int index = 0;
        for (; index < logs.size(); index++) {
            if (log.getTime() >= logs.get(index).getTime())
                break;
        }
        logs.add(index, log);
    }

    /**
     * Walks from the oldest end and stops at the first entry still in range. Example: with curTime
     * 300000 the cutoff is 40800, so 40000 is dropped and 40800 is kept.
     */
    public void removeExpiredLogs(int curTime) {
        if (logs == null)
            return;
        // logs older than three days (in seconds) are dropped from the end
        for (int index = logs.size() - 1; index >= 0; index--) {
            if (logs.get(index).getTime() < curTime - 259200)
                logs.remove(index);
            else
                break;
        }
    }



}
