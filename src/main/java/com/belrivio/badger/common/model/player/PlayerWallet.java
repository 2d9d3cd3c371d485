/*
 * Holds a player's currencies and holdings: total cash with a paid portion and lifetime paid and
 * free sums, crystal capped at 2000, five resource amounts, item counts, a crafting job and the
 * last free gacha times. Each change marks the matching PlayerDataKey through the inherited
 * markAll, markAllPair or markItem. The inherited state supplies quests, city, inventory and the
 * clock read by getCount. Spending advances quests, and purchases are logged through EventLogger.
 * setState must run before any method that reads state.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.event.ActionType;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.ItemSource;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerWallet extends CityModel {

    /**
     * Stays null until getCraftingJob first runs, which creates and marks it.
     */
    @SerializedName(value = "crf")
    private CraftingJob craftingJob;

    @SerializedName(value = "cash")
    private int cash;

    @SerializedName(value = "pc")
    private int paidCash;

    /**
     * Sums of every amount passed to addCash in each mode; spending never lowers them.
     */
    @Flags(value = 2)
    @SerializedName(value = "tpc")
    private long totalPaidCash;
    @Flags(value = 2)
    @SerializedName(value = "tfc")
    private long totalFreeCash;

    @SerializedName(value = "crys")
    private int crystal;

    @SerializedName(value = "res")
    private Resources resources;

    @Dictionary(value = {Integer.class, Integer.class})
    @SerializedName(value = "item")
    private HashMap<Integer, Integer> items;

    /**
     * Stamps in the same units as state.getCount(), which getFreeGachaRemaining treats as seconds.
     */
    @SerializedName(value = "lpt")
    private int lastPremiumGachaTime;

    @SerializedName(value = "lft")
    private int lastNormalGachaTime;

    @Override
    public void setState(PlayerState state) {
        // The super call comes first so that state is set before the crafting job, created here if
        // absent, is linked to it.
        super.setState(state);
        getCraftingJob().setCity(state);
    }

    public CraftingJob getCraftingJob() {
        if (craftingJob == null) {
            craftingJob = new CraftingJob();
            // A newly built job is marked so that it is recorded like any other change.
            markAll(PlayerDataKey.craft);
        }
        return craftingJob;
    }

    public void requireCash(int cash) {
        // A cost of zero or less always passes; this only checks and changes nothing.
        if (cash > 0 && this.cash < cash) {
            throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
        }
    }

    public int getCash() {
        return cash;
    }

    public void addFreeCash(int amount) {
        addCash(amount, false);
    }

    public void addCash(int amount, boolean paid) {
        // A zero amount leaves everything unmarked. For example, addCash(100, true) on cash 50 and
        // paidCash 0 gives cash 150, paidCash 100 and totalPaidCash up by 100. A free add touches
        // only cash and totalFreeCash.
        if (amount != 0) {
            cash += amount;
            markAll(PlayerDataKey.cash);

            if (paid) {
                paidCash += amount;
                totalPaidCash += amount;
                markAllPair(PlayerDataKey.paidCash, PlayerDataKey.totalPaidCash);
            } else {
                totalFreeCash += amount;
                markAll(PlayerDataKey.totalFreeCash);
            }
        }
    }

    public void spendPaidCash(int amount) {
        spendCash(amount, true);
    }

    public void spendCash(int amount, boolean byPlayer) {
        // Amounts of zero or less do nothing. Paid cash is used first: cash 150 with paidCash 100,
        // spending 120, gives cash 30 and paidCash max(0, -20) = 0.
        if (amount > 0) {
            if (cash < amount) {
                throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
            }
            cash -= amount;
            markAll(PlayerDataKey.cash);
            // With no paid cash left, paidCash is neither changed nor marked.
            if (paidCash > 0) {
                paidCash = Math.max(0, paidCash - amount);
                markAll(PlayerDataKey.paidCash);
            }
            // Only spends flagged as made by the player count toward USE_GOLD quests, and
            // spendPaidCash always passes true.
            if (byPlayer) {
                state.getQuests().advanceQuestsByAmount(QuestCategory.USE_GOLD, 0, amount);
            }
        }
    }

    public int getPaidCash() {
        return paidCash;
    }

    public void requireCrystal(int crystal) {
        if (crystal > 0 && this.crystal < crystal) {
            throw ErrorCode.GENERAL_INSUFFICIENT_CRYSTAL.toException();
        }
    }

    public int getCrystal() {
        return crystal;
    }

    /**
     * The cap is applied only in addCrystal; spendCrystal and refundCrystal do not apply it.
     */
    final static int MAX_CRYSTAL = 2000;

    public boolean wouldOverflowCrystal(int crystal) {
        // Reaching the cap exactly is allowed: 1990 + 10 = 2000 gives false, while 1990 + 11 gives
        // true.
        return MAX_CRYSTAL < this.crystal + crystal;
    }

    public void addCrystal(int crystal) {
        // Any excess over the cap is dropped, so 1990 + 50 stores 2000.
        int newCrystalAmount = this.crystal + crystal;
        this.crystal = Math.min(newCrystalAmount, MAX_CRYSTAL);
        markAll(PlayerDataKey.crystal);
    }

    public void spendCrystal(int crystal) {
        // There is no balance check here; autoPurchaseItem calls requireCrystal before it. The
        // full amount also advances USE_CRYSTAL quests.
        this.crystal -= crystal;
        markAll(PlayerDataKey.crystal);
        state.getQuests().advanceQuestsByAmount(QuestCategory.USE_CRYSTAL, 0, crystal);
    }

    /**
     * Gives back crystals spent before, without the cap of addCrystal.
     */
    public void refundCrystal(int crystal) {
        // This can raise the balance above MAX_CRYSTAL.
        this.crystal += crystal;
        markAll(PlayerDataKey.crystal);
    }

    public int getSilver() {
        return resources.silver;
    }

    public int getFood() {
        return resources.food;
    }

    public int getWood() {
        return resources.wood;
    }

    public int getStone() {
        return resources.stone;
    }

    public int getOre() {
        return resources.ore;
    }

    public int getResource(ResourceType resourceType) {
        return resources.getAmount(resourceType);
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * A required amount of zero or less counts as met, so empty cost fields never block.
     */
    private boolean hasAtLeast(int actual, int required) {
        return required <= 0 || actual >= required;
    }

    public boolean hasResources(Resources resources) {
        // A null cost is affordable. The parameter shadows the field, so held amounts are read
        // through the getters.
        return resources == null ||
                hasAtLeast(getSilver(), resources.silver) &&
                hasAtLeast(getFood(), resources.food) &&
                hasAtLeast(getWood(), resources.wood) &&
                hasAtLeast(getStone(), resources.stone) &&
                hasAtLeast(getOre(), resources.ore);
    }

    public boolean canAfford(ResourceBundle price) {
        return canAffordCount(price, 1);
    }

    public boolean canAffordCount(ResourceBundle price, int amount) {
        // Each cost field is multiplied by amount, so wood 30 times 3 needs 90 wood. Items are
        // checked in the inventory with the same amount.
        return price == null ||
                hasAtLeast(getSilver(), price.silver * amount) &&
                hasAtLeast(getFood(), price.food * amount) &&
                hasAtLeast(getWood(), price.wood * amount) &&
                hasAtLeast(getStone(), price.stone * amount) &&
                hasAtLeast(getOre(), price.ore * amount) &&
                state.getInventory().hasItems(price.item, amount);
    }

    public int resourceShortfall(ResourceBundle bundle) {
        // Adds up the missing units per type, and a surplus in one type does not offset another.
        // For example, a need of 100 food and 50 wood against 40 held food and 80 held wood gives
        // 60 + 0 = 60.
        return Math.max(0, bundle.food - resources.food) +
                Math.max(0, bundle.wood - resources.wood) +
                Math.max(0, bundle.stone - resources.stone) +
                Math.max(0, bundle.ore - resources.ore) +
                Math.max(0, bundle.silver - resources.silver);
    }

    /** The part of the bundle's silver that is held. */
    public int getOwnedAmount(ResourceBundle bundle) {
        // For example, 300 wanted with 120 held returns 120.
        return Math.min(bundle.silver, getSilver());
    }

    /**
     * Spends as much of the bundle's silver as is held and returns the amount spent; the rest is
     * left for the caller to cover.
     */
    public int consumeAvailable(ResourceBundle bundle) {
        // With 300 wanted and 120 held, 120 is spent and 180 is left to the caller.
        int spent = Math.min(bundle.silver, getSilver());
        consumeResources(new Resources(0, 0, 0, 0, spent));
        return spent;
    }

    /**
     * Buildings that yield a resource count against the fortress's cap on resource buildings;
     * others (no resource) have no such limit.
     */
    public boolean hasLimit(ResourceType resourceType) {
        // Only null is tested, so every non-null type reports a limit.
        return resourceType != null;
    }

    public boolean meetsFortressRequirement(ResourceType resourceType) {
        // Compares the city's fortress level with the type's unlock level, so resourceType must be
        // non-null.
        return state.getCity().getBuildingLevel(CityBuildingType.FORTRESS) >= resourceType.getUnlockLevel();
    }

    public void addResources(Resources add, boolean applyBonuses) {
        if (applyBonuses) {
            // With bonuses, the city's maximum resource amount and fortress level are passed to
            // addCapped. Without them, the plain add uses neither.
            resources.addCapped(add, state.getCity().getMaxResourceAmount(),
                    state.getCity().getBuildingLevel(CityBuildingType.FORTRESS));
        } else {
            resources.add(add);
        }
    }

    public void grantResources(Resources delta) {
        // This is a shortcut that always takes the capped, bonus path.
        addResources(delta, true);
    }

    public void addResource(ResourceType resourceType, int amount, boolean addBonuses) {
        if (addBonuses) {
            resources.addAmountCapped(resourceType, amount, state.getCity().getMaxResourceAmount(),
                    state.getCity().getBuildingLevel(CityBuildingType.FORTRESS));
        } else {
            resources.addAmount(resourceType, amount);
        }
    }

    public void addResourceAmount(ResourceType resourceType, int value) {
        addResource(resourceType, value, true);
    }

    public void consumeResources(Resources consume) {
        // Subtracts as given; affordability is expected to be checked beforehand with hasResources
        // or canAfford.
        resources.subtract(consume);
    }

    public void addRecipe(ResourceBundle recipe) {
        addRecipe(recipe, 1, 0);
    }

    public void addRecipe(ResourceBundle recipe, int amount, int bonusPercent) {
        if (recipe != null) {
            // Takes the recipe's cost: applyLoss scales it by amount and bonusPercent, and the
            // recipe items times amount are removed from the inventory, not from this wallet's
            // items map.
            resources.applyLoss(recipe, amount, bonusPercent);
            state.getInventory().removeItems(recipe.item, amount);
        }
    }

    public void removeRecipe(ResourceBundle recipe) {
        removeRecipe(recipe, 1, 0);
    }

    public void removeRecipe(ResourceBundle recipe, int amount, int bonusPercent) {
        if (recipe != null) {
            // This is the reverse of addRecipe: the cost is given back through applyGain, the
            // items are returned to the inventory, and the return is logged as REFUND.
            resources.applyGain(recipe, amount, bonusPercent);
            state.getInventory().addItems(recipe.item, amount);
            EventLogger.logItemAddMap(state, recipe.item, amount, ItemSource.REFUND);
        }
    }

    public boolean hasItem(int itemId) {
        return getItemCount(itemId) > 0;
    }

    public boolean hasItems(Map<Integer, Integer> items, int amount) {
        if (items != null) {
            for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
                // Entries needing zero or less are skipped, and each need is multiplied by amount,
                // so {7: 2} with amount 3 needs 6 of item 7.
                if (getItemCount(entry.getKey()) < entry.getValue() * amount && entry.getValue() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasItems(HashMap<Integer, Integer> items) {
        if (items != null) {
            for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
                // This overload has no multiplier and compares each count directly.
                if (getItemCount(entry.getKey()) < entry.getValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getItemCount(int itemId) {
        // An id that is not in the map counts as zero.
        return BadgerUtils.unboxOrZero(items.get(itemId));
    }

    public void addItem(int itemId, int amount) {
        // Item id 0 is ignored, and only the changed id is marked.
        if (itemId != 0) {
            BadgerUtils.addCount(items, itemId, amount);
            markItem(PlayerDataKey.items, itemId);
        }
    }

    public void addItems(Map<Integer, Integer> items, int multiplier) {
        if (items != null) {
            for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
                addItem(entry.getKey(), entry.getValue() * multiplier);
            }
        }
    }

    public void purchaseItem(Item item) {
        // Cash items go through spendPaidCash, which throws when cash is short. Crystal items go
        // through spendCrystal, which does not check. One unit is added and logged as BUY only
        // after the payment.
        if (item.isCash()) {
            spendPaidCash(item.getPrice());
            EventLogger.logCashUse(state, item.getPrice(), ActionType.ITEM, item.getId());
        } else {
            spendCrystal(item.getPrice());
            EventLogger.logCrystalUse(state, item.getPrice(), ActionType.ITEM, item.getId());
        }
        addItem(item.getId(), 1);
        EventLogger.logItemAdd(state, item.getId(), 1, ItemSource.BUY);
    }

    public void removeItems(Map<Integer, Integer> items, int multiplier) {
        if (items != null) {
            for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
                removeItem(entry.getKey(), entry.getValue() * multiplier);
            }
        }
    }

    public void removeItem(int itemId, int amount) {
        // The difference is stored as is, and the removed amount advances USE_ITEM quests.
        int value = BadgerUtils.unboxOrZero(items.get(itemId)) - amount;
        items.put(itemId, value);
        markItem(PlayerDataKey.items, itemId);
        state.getQuests().advanceQuestsByAmount(QuestCategory.USE_ITEM, itemId, amount);
    }

    public boolean canAutoPurchase(int itemId) {
        // Returns true when the id is 0 or at least one unit is owned. Otherwise an item with a
        // price of 0 gives false, and a priced item needs enough of its own currency.
        if (itemId != 0 && BadgerUtils.unboxOrZero(items.get(itemId)) <= 0) {
            Item item = Item.getItem(itemId);
            if (item.getPrice() > 0) {
                return (item.isCash() && getCash() >= item.getPrice())
                        || (item.isCrystal() && getCrystal() >= item.getPrice());
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Uses one owned unit if there is one. Otherwise it pays for one unit, which is consumed at
     * once and never added to items. Either way a single use is logged.
     */
    public void autoPurchaseItem(int itemId) {
        if (itemId != 0) {
            // Only the owned path goes through removeItem, so only it advances USE_ITEM quests;
            // the buy path advances USE_GOLD or USE_CRYSTAL through the spend.
            if (BadgerUtils.unboxOrZero(items.get(itemId)) > 0) {
                // remove one unit
                removeItem(itemId, 1);
            } else {
                // none owned: pay for one unit on the spot
                Item item = Item.getItem(itemId);
                int price;
                if (item.isCash()) {
                    price = item.getPrice();
                    // An item without a price cannot be bought this way, and the require check
                    // throws before anything is spent.
                    if (price == 0) {
                        throw ErrorCode.ITEM_NOT_AUTO_PURCHASABLE.toException();
                    }
                    requireCash(price);
                    spendPaidCash(price);
                    EventLogger.logItemAdd(state, itemId, 1, ItemSource.BUY_FORCE);
                    EventLogger.logCashUse(state, price, ActionType.ITEM, item.getId());
                } else {
                    price = item.getPrice();
                    if (price == 0) {
                        throw ErrorCode.ITEM_NOT_AUTO_PURCHASABLE.toException();
                    }
                    requireCrystal(price);
                    spendCrystal(price);
                    EventLogger.logItemAdd(state, itemId, 1, ItemSource.BUY_FORCE);
                    EventLogger.logCrystalUse(state, price, ActionType.ITEM, item.getId());

                }
            }
            EventLogger.logItemUse(state, itemId, 1);
        }
    }

    public ArrayList<Item> getItemsByEffects(ItemEffect... types) {
        ArrayList<Item> itemsList = new ArrayList<>();
        // Keeps usable items with a positive count whose effect matches any given type. The break
        // adds each item at most once, the order follows the HashMap, and an empty types argument
        // gives an empty list.
        for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
            Item item = Item.getItem(entry.getKey());
            if (item.isUsable() && entry.getValue() > 0) {
                for (ItemEffect type : types) {
                    if (type == item.getEffect()) {
                        itemsList.add(item);
                        break;
                    }
                }
            }
        }
        return itemsList;
    }

    public boolean hasRequiredItemCount(int itemId) {
        Item potion = Item.getItem(itemId);
        // True once the owned count reaches the item's limit.
        return BadgerUtils.unboxOrZero(items.get(itemId)) >= potion.getLimit();
    }

    public boolean isFreeGachaAvailable(boolean isCash) {
        // The comparison is strict. With a normal stamp of 1000 the end is 29800, so a clock of
        // 29800 gives false and 29801 gives true.
        return getGachaCooldownEnd(isCash) < state.getCount();
    }

    /**
     * Records the item as one the player got as a bonus.
     */
    public void addBonus(int itemId) {
        // This only logs, with source EVENT; wallet counts are left unchanged.
        EventLogger.logItemAdd(state, itemId, 1, ItemSource.EVENT);
    }

    public int getGachaCooldownEnd(boolean isCash) {
        // The cooldown is 86400 seconds for premium draws and 28800 for normal draws.
        int duration = isCash ? 24 * 3600 : 8 * 3600;
        int lastGachaTime = isCash ? lastPremiumGachaTime : lastNormalGachaTime;
        return lastGachaTime + duration;
    }

    /**
     * Seconds left until the free draw; zero once it is available.
     */
    public int getFreeGachaRemaining(boolean isCash) {
        // With an end of 29800 and a clock of 29000 the result is 800. At a clock of exactly 29800
        // it returns 0 while isFreeGachaAvailable still returns false.
        return Math.max(0, getGachaCooldownEnd(isCash) - state.getCount());
    }

    public void updateGachaTime(boolean isPremium) {
        // Stamps the current clock, which restarts that kind's cooldown from now.
        if (isPremium) {
            lastPremiumGachaTime = state.getCount();
            markAll(PlayerDataKey.lastPremiumGachaTime);
        } else {
            lastNormalGachaTime = state.getCount();
            markAll(PlayerDataKey.lastNormalGachaTime);
        }
    }
}
