/*
 * Represents one entry of the alliance shop loaded from data, with item, count, crystal, honor and
 * order. Its static initializer registers an AllianceShopItemLoader with DataRegistry, which fills
 * allianceItems. listAvailable filters that array against an alliance's shop.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.item.Item;

import java.util.ArrayList;

public class AllianceShopItem implements IdentifiedData {

    private int id;

    private int itemID;

    private int itemCount;

    private int crystal;

    private int order;

    private int honor;

    static {
        DataRegistry.register(new AllianceShopItemLoader());
    }

    static AllianceShopItem[] allianceItems;

    public static AllianceShopItem[] getAll() { return allianceItems; }

    public static AllianceShopItem getById(int id) { return (AllianceShopItem) DataRegistry.getById(id); }

    /**
     * Keeps items that cost no honor, or that the alliance has procured at least once. The shop is
     * created on first use through getShop.
     */
    public static ArrayList<AllianceShopItem> listAvailable(Alliance state) {
        ArrayList<AllianceShopItem> res = new ArrayList<>();

        for(AllianceShopItem item : allianceItems)
            if (item.getTotalHonorCost() == 0
                    || state.getShop().getProcuredCount(item) > 0)
                res.add(item);

        return res;
    }

    public Item getItem() {
        return Item.getItem(itemID);
    }

    public int getItemID() { return itemID; }

    /**
     * Multiplies honor per item by the count. Example: honor 5 and count 3 give 15.
     */
    public int getTotalHonorCost() { return honor * itemCount; }

    public int getItemCount() { return itemCount; }

    public int getCrystal() { return crystal; }

    @Override
    public int getId() {
        return id;
    }

    public int getOrder() { return order; }
}
