/*
 * Represents one alliance gift: an id, a level window, crystals and an item map from item id to
 * count. It resolves the highest-priced known item once and caches it, then uses that item to
 * build the localized description and the icon path. Both level checks use inclusive bounds.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class AllianceGift {
    @SerializedName("id")
    private long id;

    @SerializedName("ct")
    private int maxLevel;

    @SerializedName("et")
    private int minLevel;

    @SerializedName("n")
    private String name;

    @SerializedName("y")
    private int crystal;

    @Dictionary({Integer.class, Integer.class})
    @SerializedName("it")
    private HashMap<Integer, Integer> items;

    @Flags
    private Item cachedItem;

    /**
     * True only when every bit set in the mask is also set in id. Other bits are ignored.
     */
    public static boolean isSpecialId(final long id){
        return (0x9000000000000000L & id) == 0x9000000000000000L;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public int getMinLevel() { return minLevel; }

    public int getCrystal() { return crystal; }

    public HashMap<Integer, Integer> getItems() { return items; }

    public boolean isWithinMaxLevel(int level) { return level <= maxLevel; }

    public boolean isWithinMinLevel(int level) { return minLevel <= level; }

    /**
     * Picks the item with the highest price, skipping ids that Item.getItem cannot resolve. On a
     * price tie, the first one met in HashMap order wins. A null result is not cached, so it is
     * looked up again on the next call.
     */
    private Item resolveItem() {
        if (cachedItem != null)
            return cachedItem;

        if (items == null || items.size() == 0)
            return null;

        int mostPriceSoFar = -1;
        for (final Integer key : items.keySet()) {
            Item item = Item.getItem(key);
            if (item == null)
                continue;

            if (mostPriceSoFar < item.getPrice()) {
                mostPriceSoFar = item.getPrice();
                cachedItem = item;
            }
        }

        return cachedItem;
    }

    /**
     * Example: crystal 0 and items {a:2, b:1} give a total of 3, so onlyItem2 is used with the
     * priciest item's name and 2 more. When crystal and items are both zero, the final branch uses
     * crystalAndItem with 0 and an empty name.
     */
    public String getDescription() {
        int totalCount = BadgerUtils.sumValues(items);
        Item item = resolveItem();
        String itemName = item == null
                ? ""
                : item.getName();

        String desc;
        if (totalCount == 0 && crystal > 0)
            desc = Localizer.translate("ui", "alliance.gift.onlyCrystal", crystal);
        else if (crystal == 0 && totalCount > 0)
            if (totalCount > 1)
                desc = Localizer.translate("ui", "alliance.gift.onlyItem2",itemName, totalCount - 1);
            else
                desc = Localizer.translate("ui", "alliance.gift.onlyItem", itemName);
        else {
            if (totalCount > 1)
                desc = Localizer.translate("ui", "alliance.gift.crystalAndItem2",crystal, itemName, totalCount - 1);
            else
                desc = Localizer.translate("ui", "alliance.gift.crystalAndItem", crystal, itemName);
        }

        return desc;
    }

    /**
     * Falls back to a fixed crystal icon when no item resolves.
     */
    public String getIconPath() {
        Item item = resolveItem();
        return item == null
                ? "images_ext/item_icon/add_crystal_1.jpg"
                : item.getIconPath();
    }
}
