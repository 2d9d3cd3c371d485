/*
 * Records, per grace offer id, the day the offer was claimed, and decides from it and the VIP
 * level whether an offer is open. setGrace stores the current day and grants the offer's item.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class GraceStatus extends CityModel {
    @Dictionary(value = {Integer.class, Integer.class})
    @SerializedName("gs")
    private HashMap<Integer, Integer> graceStatuses;

    public boolean isAvailable(GraceOffer graceOffer) {
        // Daily offers need the exact VIP level and reopen each new day; other offers need at
        // least their VIP level and open only once.
        if (graceOffer.isDaily()) {
            if (graceOffer.getVipLevel() == state.getGame().getVipLevel()) {
                if (!hasGrace(graceOffer)) {
                    return true;
                } else {
                    //check if claimed today
                    return graceStatuses.get(graceOffer.getId()) != BadgerUtils.toDays(state.getCount());
                }
            }
        } else {
            if (graceOffer.getVipLevel() <= state.getGame().getVipLevel()) {
                if (!hasGrace(graceOffer)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasGrace(GraceOffer graceOffer) {
        return graceStatuses.containsKey(graceOffer.getId());
    }

    public void setGrace(int graceId){
        // No availability check is made here.
        GraceOffer offer = GraceOffer.getById(graceId);
        graceStatuses.put(graceId, BadgerUtils.toDays(state.getCount()));
        markAll(PlayerDataKey.graceStatus);

        Item item = Item.getItem(offer.getItem());
        state.getInventory().addItem(item.getId(), 1);
    }
}
