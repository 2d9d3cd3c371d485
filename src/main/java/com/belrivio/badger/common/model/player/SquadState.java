/*
 * Holds two serialized integer lists for a player's squad. create builds a fresh state with empty
 * dispatches and with adjustments filled with one zero per merchant deal rank.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.merchant.MerchantDealRank;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.ListItem;

import java.util.ArrayList;

public class SquadState extends CityModel {
    @ListItem(value = Integer.class)
    @SerializedName(value = "ds")
    private ArrayList<Integer> dispatches;

    @ListItem(value = Integer.class)
    @SerializedName(value = "adj")
    private ArrayList<Integer> adjustments;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);
    }

    public static SquadState create() {
        SquadState squadState = new SquadState();
        squadState.dispatches = new ArrayList<>();
        squadState.adjustments = new ArrayList<>();
        // Gives adjustments one zero entry for each rank index from 0 to MAX_RANK - 1.
        for (int t = 0; t < MerchantDealRank.MAX_RANK; t++) {
            squadState.adjustments.add(0);
        }
        return squadState;
    }
}
