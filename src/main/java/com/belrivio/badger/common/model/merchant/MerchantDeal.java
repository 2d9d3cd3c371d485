/*
 * Describes one merchant deal, loaded through the MerchantDealLoader registered in the static
 * block: a rank, per-resource amounts, cash, a cost bundle and an item map. getResources turns the
 * amount fields into a Resources holding only the first positive amount, and hasResources,
 * getDescription, getResourceName and DealValidator all read through it. The item methods go
 * through getItem, which takes an id from the item map.
 */
package com.belrivio.badger.common.model.merchant;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.item.Item;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MerchantDeal implements IdentifiedData {

    static {
        DataRegistry.register(new MerchantDealLoader());
    }

    static MerchantDeal[] merchantDeals;

    static HashMap<Integer, HashMap<Integer, ArrayList<MerchantDeal>>> merchantDealsEachLevel;

    private int id;
    private int rank;
    private int food;
    private int wood;
    private int stone;
    private int ore;
    private int silver;
    private int cash;
    private ResourceBundle cost;
    /**
     * Keys are item ids written as strings; values are counts.
     */
    private HashMap<String, Integer> item;

    public MerchantDeal() {
    }

    /**
     * Looks up registered data by id through DataRegistry and casts it to MerchantDeal.
     */
    public static MerchantDeal get(int status) {
        return (MerchantDeal) DataRegistry.getById(status);
    }

    @Override
    public int getId() {
        return id;
    }

    public ResourceBundle getCost() {
        return cost;
    }

    public int getCash() {
        return cash;
    }

    public String getDescription() {
        // Item deals show item name and count; resource deals show the amount then the display
        // name of the one positive resource.
        if (!hasItems()) {
            Resources res = getResources();
            for (ResourceType type : ResourceType.values()) {
                if (res.getAmount(type) > 0) {
                    return MessageFormat.format("{0} {1}", res.getAmount(type), type.getDisplayName());
                }
            }
            return "";
        } else {
            return getItem().getName() + " x "+String.valueOf(getItemCount());
        }
    }

    public String getResourceName() {
        if (!hasItems()) {
            Resources res = getResources();
            for (ResourceType type : ResourceType.values()) {
                if (res.getAmount(type) > 0) {
                    return type.getIconPath();
                }
            }
            return "";
        } else {
            return getItem().getIconPath();
        }
    }

    public int getBonus() {
        if (!hasItems()) {
            return 0;
        }

        // Only cash items give a bonus: price times count, e.g. price 10 and count 3 gives 30.
        if (getItem().isCash()) {
            return getItem().getPrice() * getItemCount();
        }

        return 0;
    }

    public int getItemCount() {
        if (!hasItems()) {
            return 0;
        }

        // The count is read back by the id string of the item getItem picked.
        int itemId = getItem().getId();
        return item.get(Integer.toString(itemId));

    }

    public MerchantDealRank getRank() {
        return MerchantDealRank.fromValue(rank);
    }

    public boolean hasItems() {
        return item != null && item.size() > 0;
    }

    public boolean hasResources() {
        Resources resources = getResources();
        return resources.getTotal() > 0;
    }

    public Item getItem() {
        Item returnItem = null;
        // With several entries the last one iterated is returned, and HashMap iteration order is
        // not defined.
        Iterator it = item.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            returnItem = Item.getItem(Integer.parseInt((String) pair.getKey()));
        }

        return returnItem;
    }

    public Resources getResources() {
        Resources resources = new Resources();
        // The else-if chain keeps only the first positive amount in food, wood, stone, ore, silver
        // order; e.g. wood 200 and ore 50 with no food yields wood 200 only.
        if (food > 0) {
            resources.setAmount(ResourceType.FOOD, food);
        } else if (wood > 0) {
            resources.setAmount(ResourceType.WOOD, wood);
        } else if (stone > 0) {
            resources.setAmount(ResourceType.STONE, stone);
        } else if (ore > 0) {
            resources.setAmount(ResourceType.ORE, ore);
        } else if (silver > 0) {
            resources.setAmount(ResourceType.SILVER, silver);
        }
        return resources;
    }
}
