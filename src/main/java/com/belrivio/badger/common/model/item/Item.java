/*
 * Describes one item definition and keeps the shared item catalog in static fields. Registering
 * the two loaders in the static initializer makes ItemLoader fill the array and the type and
 * effect indexes, and makes ItemDefinitions resolve the named item constants. Instances are filled
 * from the loaded data rather than through a constructor, and most fields only have getters. Using
 * an item runs apply, which sends its effect either to the player's inventory, to a city buff or
 * to a timer reduction; applyToQueue does the same for a queue the caller chooses.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Item implements Displayable {

    /**
     * These named items are null until ItemDefinitions.load runs, and each one is checked there to
     * carry the expected effect.
     */
    public static Item ITEM_BEGINNER_PROTECTION;
    public static Item ITEM_CASH_GACHA;
    public static Item ITEM_CRYSTAL_GACHA;
    public static Item ITEM_TELEPORT_TARGET;
    public static Item ITEM_TELEPORT_RANDOM_CASH;
    public static Item ITEM_RESET_LORD_SKILL;
    public static Item ITEM_WITHDRAW_ONGOING;
    public static Item ITEM_RESUPPLY_TROOPS;

    static {
        DataRegistry.register(new ItemLoader());
        DataRegistry.register(new ItemDefinitions());
    }

    /**
     * Sorted by order and then id by ItemLoader, so code that scans this array visits items in
     * display order.
     */
    static Item[] items;
    /**
     * ItemLoader gives every ItemType its own list, so a lookup for a type with no items returns
     * an empty list.
     */
    static HashMap<ItemType, ArrayList<Item>> itemsByType;
    /**
     * ItemLoader gives every ItemEffect its own list as well; items with a null effect are not
     * added to any of them.
     */
    static HashMap<ItemEffect, ArrayList<Item>> itemsByEffect;

    private int id;
    private int fortressLevel;
    private ItemType type;
    private String textKey;
    private String imageKey;
    private Currency currency;
    private int price;
    private int limit;
    private ItemEffect effect;
    private int effectValue;
    private int duration;

    /**
     * Raw loadout tables are kept here until getLoadouts parses them.
     */
    private HashMap<String, String> loadout1;
    private HashMap<String, String> loadout2;
    private HashMap<String, String> loadout3;
    private HashMap<String, String> loadout4;
    private HashMap<String, String> loadout5;
    private HashMap<String, String> loadout6;
    private HashMap<String, String> loadout7;
    private HashMap<String, String> loadout8;
    private HashMap<String, String> loadout9;
    private HashMap<String, String> loadout10;

    private ArrayList<CumulativeIntTable> loadouts;

    private boolean purchasable;
    private boolean specialUse;

    /**
     * Package-private so that ItemOrderComparator and findFirstPurchasable can read it directly.
     */
    int order;

    /**
     * A value of 0 means no level requirement (see isUsableBy).
     */
    private int useLevel;

    static ItemCatalog store;

    public static ItemCatalog getStore() {
        // Created on first use: the loaders in the static block above ask for it before a field
        // initializer down here would run.
        if (store == null) {
            store = new ItemCatalog();
        }
        return store;
    }

    public static ArrayList<Item> getItemsByType(ItemType type) {
        return itemsByType.get(type);
    }

    public static ArrayList<Item> getItemsByEffect(ItemEffect effect) {
        return itemsByEffect.get(effect);
    }

    public static Item getItemWithEffect(int itemId, ItemEffect effect) {
        Item result = getItem(itemId);
        // Throws when the item is found but carries a different effect, which catches data whose
        // id points at the wrong kind of item.
        if (result.getEffect() != effect) {
            throw new UncheckedException(String.format(Locale.ROOT, "Invalid Item ID [%d] - not an expected effect [%s]", itemId, effect.toString()));
        }
        return result;
    }

    public static Item findFirstPurchasable(ItemEffect effect) {
        Item result = null;
        // The strict greater-than keeps the first match on equal order, which is the lowest id
        // because the array is sorted. Returns null when no purchasable item has the effect.
        for (Item item : getItems()) {
            if (item.purchasable && item.effect == effect &&
                    (result == null || result.order > item.order)) {
                result = item;
            }
        }
        return result;
    }

    public static Item getItem(int id) {
        return (Item) DataRegistry.getById(id);
    }

    public static Item[] getItems() {
        return items;
    }

    public boolean isUsable() {
        return true;
    }

    @Override
    public int getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public int getFortressLevel() {
        return fortressLevel;
    }

    public ItemEffect getEffect() {
        return effect;
    }

    public int getEffectValue() {
        return effectValue;
    }

    public int getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }

    // A limit of 0 means unlimited.
    public int getLimit() {
        return limit == 0 ? Integer.MAX_VALUE : limit;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isSpecialUse() {
        return specialUse;
    }

    public boolean isCash() {
        return currency == Currency.CASH;
    }

    public boolean isCrystal() {
        return currency == Currency.CRYSTAL;
    }

    @Override
    public String getName() {
        // Ingredient names get no arguments. Every other name, and the description in getInfoUrl,
        // gets five arguments: effectValue, effectValue as a duration, duration, duration
        // formatted, and useLevel.
        return getType() == ItemType.EQUIPMENT_INGREDIENT
               ? Localizer.translate("item", String.format("%s.name", textKey))
               : Localizer.translate("item", String.format("%s.name", textKey),
                    effectValue, BadgerUtils.formatDuration(effectValue),
                    duration, BadgerUtils.formatDuration(duration),
                    useLevel);
    }

    @Override
    public String getInfoUrl() {
        // Despite its name, this returns the localized ".desc" text and not a URL.
        return Localizer.translate("item", String.format("%s.desc", textKey),
                effectValue, BadgerUtils.formatDuration(effectValue),
                duration, BadgerUtils.formatDuration(duration),
                useLevel);
    }

    @Override
    public String getIconPath() {
        // imageKey fills the single placeholder, giving a path such as
        // images_ext/item_icon/<imageKey>.jpg.
        return MessageFormat.format("images_ext/item_icon/{0}.jpg", imageKey);
    }

    public String getMarkIconPath() {
        return MessageFormat.format("images_ext/icon/mark_{0}.png", imageKey);
    }

    public boolean isRegular() {
        return !isSpecialUse();
    }

    public boolean isTeleport() {
        ItemEffect e = getEffect();
        return e == ItemEffect.TELEPORT_RANDOM || e == ItemEffect.TELEPORT_TARGET;
    }

    private boolean isResourceAddition() {
        ItemEffect e = getEffect();
        return e == ItemEffect.ADD_FOOD
               || e == ItemEffect.ADD_WOOD
               || e == ItemEffect.ADD_STONE
               || e == ItemEffect.ADD_ORE
               || e == ItemEffect.ADD_SILVER;
    }

    public boolean isProduction() {
        boolean result = false;
        if (effect != null) {
            // Every listed case falls through to the single assignment, so any production effect
            // sets result to true.
            switch (effect) {
                case PRODUCTION_FOOD:
                case PRODUCTION_WOOD:
                case PRODUCTION_STONE:
                case PRODUCTION_ORE:
                case PRODUCTION_SILVER:
                    result = true;
            }
        }
        return result;
    }

    public boolean isCityBoost() {
        boolean result = false;
        if (effect != null) {
            switch (effect) {
                case PROTECT_CITY:
                case INCREASE_COMBINE_XP:
                case INCREASE_BATTLE_XP:
                case REDUCE_MARCH_TIME:
                case BLOCK_MELEE:
                case BLOCK_RANGED:
                case BLOCK_RIDER:
                    result = true;
            }
        }
        return result;
    }

    private void applyResourceEffect(PlayerState player) {
        int amount = getEffectValue();
        // Only the field that matches the effect is set, so only one resource is added.
        Resources rs = new Resources();
        // Starts as the city's capacity; the matching case below subtracts the amount already held
        // of that one resource.
        int freeSpace = player.getCity().getMaxResourceAmount();
        switch (getEffect()) {
        case ADD_FOOD:
            freeSpace -= player.getInventory().getResource(ResourceType.FOOD);
            rs.food = amount;
            break;
        case ADD_WOOD:
            freeSpace -= player.getInventory().getResource(ResourceType.WOOD);
            rs.wood = amount;
            break;
        case ADD_STONE:
            freeSpace -= player.getInventory().getResource(ResourceType.STONE);
            rs.stone = amount;
            break;
        case ADD_ORE:
            freeSpace -= player.getInventory().getResource(ResourceType.ORE);
            rs.ore = amount;
            break;
        case ADD_SILVER:
            freeSpace -= player.getInventory().getResource(ResourceType.SILVER);
            rs.silver = amount;
            break;
        }
        // With a capacity of 1000, 900 food already held and an item worth 200, freeSpace is 100,
        // so the grant is refused instead of being cut to 100.
        if (amount > freeSpace) {
            // Give the item back before reporting the overflow.
            player.getInventory().addItem(id, 1);
            throw ErrorCode.GENERAL_OVERFLOW_RESOURCE.toException();
        }
        player.getInventory().addResources(rs, false);
    }

    public void apply(PlayerState player) {
        ItemEffect effect = getEffect();
        if (effect != null) {
            // Checked in this order: resource grants, then timed production or city buffs, which
            // the city keeps as the item itself, then the direct grants and timer cuts below.
            // Effects not named here, such as teleports, gachas or OPEN_BOX, change nothing in
            // this method.
            if (isResourceAddition()) {
                applyResourceEffect(player);
            } else if (isProduction() || isCityBoost()) {
                // The Item is passed whole, so the buff can read its effect value and duration.
                player.getCity().addBuff(this);
            } else {
                switch (effect) {
                    case ADD_CASH:
                        player.getInventory().addFreeCash(effectValue);
                        break;
                    case ADD_CRYSTAL:
                        player.getInventory().addCrystal(effectValue);
                        break;
                    case SHORTEN_CONSTRUCTION:
                        player.getCity().getConstruction().addReduction(effectValue);
                        break;
                    case SHORTEN_STUDY:
                        player.getResearch().getStudy().reduceTime(effectValue);
                        break;
                    case SHORTEN_TRAIN:
                        player.getArmy().getTrainingQueue().addReduction(effectValue);
                        break;
                    case SHORTEN_MANUFACTURE:
                        player.getDefense().getManufactureQueue().reduceTime(effectValue);
                        break;
                    case SHORTEN_CRAFT:
                        player.getInventory().getCraftingJob().addReduction(effectValue);
                        break;
                    case ADD_LORD_ENERGY:
                        player.getMarches().addEnergy(effectValue);
                        break;
                    case ADD_WISH_ENERGY:
                        player.getPrayer().addEnergy(effectValue);
                        break;
                    case ADD_VIP_POINT:
                        player.getGame().addVipPoint(effectValue);
                        break;
                }
            }
        }
    }

    public ArrayList<CumulativeIntTable> getLoadouts() {
        // Parsed once and cached. Null slots are skipped, so a list index matches the loadout
        // number only when no earlier slot is missing.
        if (loadouts == null) {
            loadouts = new ArrayList<>();
            if (loadout1 != null) loadouts.add(CumulativeIntTable.parse(loadout1));
            if (loadout2 != null) loadouts.add(CumulativeIntTable.parse(loadout2));
            if (loadout3 != null) loadouts.add(CumulativeIntTable.parse(loadout3));
            if (loadout4 != null) loadouts.add(CumulativeIntTable.parse(loadout4));
            if (loadout5 != null) loadouts.add(CumulativeIntTable.parse(loadout5));
            if (loadout6 != null) loadouts.add(CumulativeIntTable.parse(loadout6));
            if (loadout7 != null) loadouts.add(CumulativeIntTable.parse(loadout7));
            if (loadout8 != null) loadouts.add(CumulativeIntTable.parse(loadout8));
            if (loadout9 != null) loadouts.add(CumulativeIntTable.parse(loadout9));
            if (loadout10!= null) loadouts.add(CumulativeIntTable.parse(loadout10));
        }
        return loadouts;
    }

    /**
     * Cuts the queue the caller chooses by effectValue, whatever this item's own effect is; apply
     * instead picks the queue from the effect.
     */
    public void applyToQueue(PlayerState player, ShortenType shortenType) {
        int amount = getEffectValue();
        switch (shortenType) {
            case CONSTRUCTION:
                player.getCity().getConstruction().addReduction(amount);
                break;
            case STUDY:
                player.getResearch().getStudy().reduceTime(amount);
                break;
            case TRAIN:
                player.getArmy().getTrainingQueue().addReduction(amount);
                break;
            case MANUFACTURE:
                player.getDefense().getManufactureQueue().reduceTime(amount);
                break;
            case CRAFT:
                player.getInventory().getCraftingJob().addReduction(amount);
                break;
        }
    }

    public boolean isUsableBy(PlayerState player) {
        // A useLevel of 0 lets any player use the item; otherwise the player's game level must be
        // at least useLevel.
        return useLevel == 0 || player.getGame().getLevel() >= useLevel;
    }

    public String getTextKey() {
        return textKey;
    }

    public boolean isInstantGrant() {
        // Ten effects count as instant grants: the five resource additions, cash, crystal, lord
        // energy, wish energy and VIP points.
        return effect == ItemEffect.ADD_CASH ||
                effect == ItemEffect.ADD_CRYSTAL ||
                effect == ItemEffect.ADD_FOOD ||
                effect == ItemEffect.ADD_ORE ||
                effect == ItemEffect.ADD_SILVER ||
                effect == ItemEffect.ADD_STONE ||
                effect == ItemEffect.ADD_WOOD ||
                effect == ItemEffect.ADD_LORD_ENERGY ||
                effect == ItemEffect.ADD_WISH_ENERGY ||
                effect == ItemEffect.ADD_VIP_POINT;
    }

}
