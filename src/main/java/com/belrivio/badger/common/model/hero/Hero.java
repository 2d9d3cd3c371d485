/*
 * Describes a hero offer read from short keys: display data, an item map keyed by item id, a time
 * window, a per-player purchase limit and cost fields. isActiveAt checks a time against the
 * window, and isAvailableFor checks the player's purchase count against the limit. The bonus type
 * and the sorted item id list are derived lazily and cached in fields with no serialized name.
 * Heroes are ordered with ORDER_COMPARATOR, and items outside the explicit order are ordered with
 * POWER_COMPARATOR.
 */
package com.belrivio.badger.common.model.hero;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.LocalizedText;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Hero {
    @SerializedName(value = "_id")
    private int heroId;
    @SerializedName(value = "d_o")
    private int order;
    @SerializedName(value = "name")
    private LocalizedText nameText;
    @SerializedName(value = "c")
    private int grade;
    @SerializedName(value = "cr")
    private int power;
    @SerializedName(value = "vip")
    private int vipLevel;
    @SerializedName(value = "type")
    private int typeIndex;
    @SerializedName(value = "gg")
    private String guildName;
    @SerializedName(value = "item")
    @Dictionary({Integer.class, Integer.class})
    private HashMap<Integer, Integer> items;
    @SerializedName(value = "i_o")
    @ListItem(Integer.class)
    private ArrayList<Integer> itemOrder;
    @SerializedName(value = "it_v")
    private int itemValue;
    @SerializedName(value = "d_r")
    private int dropRate;
    @SerializedName(value = "d_g")
    private int groupId;
    @SerializedName(value = "s_t")
    private int startTime;
    @SerializedName(value = "e_t")
    private int endTime;
    @SerializedName(value = "lim")
    private int limit;
    @SerializedName(value = "b_c")
    private int baseCost;
    @SerializedName(value = "b_cr")
    private int baseCostRate;
    @SerializedName(value = "eh")
    private boolean enhanced;
    @SerializedName(value = "img")
    private String imageName;

    @Flags
    private BonusType bonusType;
    @Flags
    private ArrayList<Integer> sortedItems;

    /**
     * The window is half-open. For example, start 100 and end 200 make the hero active from 100
     * through 199.
     */
    public boolean isActiveAt(int time) {
        return startTime <= time && time < endTime;
    }

    /**
     * A limit of 0 means unlimited; otherwise the player's count recorded under heroId must stay
     * below the limit.
     */
    public boolean isAvailableFor(PlayerState player) {
        return limit == 0 || player.getAcquisitions().getPurchasedCurrencyCount(heroId) < limit;
    }

    public static final Comparator<Hero> ORDER_COMPARATOR = new HeroOrderComparator();

    public static final Comparator<Integer> POWER_COMPARATOR = new HeroPowerComparator();

    public int getHeroId() {
        return heroId;
    }

    /**
     * Cached on first call from typeIndex; an out-of-range index throws in BonusType.fromIndex.
     */
    public BonusType getBonusType() {
        if (bonusType == null) {
            bonusType = BonusType.fromIndex(typeIndex);
        }
        return bonusType;
    }

    public int getBaseCost() {
        return baseCost;
    }

    public int getBaseCostRate() {
        return baseCostRate;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getName() {
        return nameText.getText(Localizer.getLocale());
    }

    public int getOrder() {
        return order;
    }

    public int getEndTime() {
        return endTime;
    }

    public HashMap<Integer, Integer> getItems() {
        return items;
    }

    public int getItemValue() {
        return itemValue;
    }

    public int getDropRate() {
        return dropRate;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGrade() {
        return grade;
    }

    public int getPower() {
        return power;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getImagePath() {
        return String.format("images_ext/etc/%s.png", imageName);
    }

    public boolean isEnhanced() {
        return enhanced;
    }

    /**
     * Ids from itemOrder come first, in their given order and kept even if they are absent from
     * items. The remaining keys of items follow, with higher-priced items first. For example,
     * itemOrder [7] and items {3, 7, 9}, where 9 costs more than 3, give [7, 9, 3]. The result is
     * cached, so later changes to items or itemOrder are not reflected.
     */
    public ArrayList<Integer> getSortedItemIds() {
        if (sortedItems == null) {
            sortedItems = new ArrayList<>();
            if (itemOrder != null) {
                sortedItems.addAll(itemOrder);
            }
            ArrayList<Integer> tail = new ArrayList<>();
            for (Integer itemId : items.keySet()) {
                if (!sortedItems.contains(itemId)) {
                    tail.add(itemId);
                }
            }
            Collections.sort(tail, POWER_COMPARATOR);
            sortedItems.addAll(tail);
        }
        return sortedItems;
    }
}
