/*
 * Serialized merchant state: the offered deal ids plus refresh time, refresh cost and base
 * duration, under the short names ds, rt, rc and bd.
 */
package com.belrivio.badger.common.model.merchant;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class MerchantDealData {
    @ListItem(Integer.class)
    @SerializedName(value="ds")
    public ArrayList<Integer> dealIds;
    @SerializedName(value="rt")
    public int refreshTime;
    @SerializedName(value="rc")
    public int refreshCost;
    @SerializedName(value="bd")
    public int baseDuration;
}
