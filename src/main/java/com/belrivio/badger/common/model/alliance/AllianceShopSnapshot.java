/*
 * Carries serialized shop logs, procured counts and an honor value, so that AllianceShop.restore
 * can take over the list and map directly.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Logs and procured item counts of an alliance shop, together with the honor.
 */
public class AllianceShopSnapshot {

    @ListItem(AllianceShopLog.class) @SerializedName(value = "p_l")
    private ArrayList<AllianceShopLog> logs;

    @Dictionary({Integer.class, Integer.class})
    @SerializedName(value = "p_it")
    private HashMap<Integer, Integer> procuredItems;

    /**
     * Exposed only through getHonor; AllianceShop.restore does not read it.
     */
    @SerializedName(value = "hon") private int honor;


    /**
     * Returns the held list itself; after a restore, the shop and this snapshot point at the same
     * list and map.
     */
    public ArrayList<AllianceShopLog> getLogs() {
        return logs;
    }


    public HashMap<Integer, Integer> getProcuredItems() {
        return procuredItems;
    }

    public int getHonor() {
        return honor;
    }
}
