/*
 * Static helpers over a PlayerState and its heroes, inventory and resource bundles. Hero selection
 * picks heroes whose city specialty is in a given set, and can then sort them and keep only the
 * first few. Purchase pricing and buying read a ResourceBundle's item map the same way:
 * calcPurchaseCost turns the shortfall into cash, while buyMissingItems adds the missing items to
 * the inventory and logs them. The remaining helpers sum specialty values, score resource need
 * against gather power, and turn hero lists into id arrays.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.ItemSource;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * ModelHelper collects shared logic for player models.
 */
public class ModelHelper {

    // Heroes whose specialty is one of the given types.
    public static ArrayList<Hero> filterByCategory(PlayerState player, CitySpecialty... filterTypes) {
        // Keeps the army's own hero order; heroes whose specialty is not among filterTypes are
        // left out.
        ArrayList<Hero> filtered = new ArrayList<>();

        for (Hero hero : player.getArmy().getHeroes()) {
            if (BadgerUtils.indexOf(filterTypes, hero.getData().getCitySpecialty()) >= 0) {
                filtered.add(hero);
            }
        }

        return filtered;
    }

    // Filter Sorted Limited - Filter sorted list by value limit.
    public static ArrayList<Hero> filterSortedLimited(PlayerState player, int limit, Comparator<Hero> sortFunc, CitySpecialty... filterTypes) {
        // Sorting works on the new list from filterByCategory, so the army's hero list itself is
        // not reordered.
        ArrayList<Hero> filtered = filterByCategory(player, filterTypes);
        Collections.sort(filtered, sortFunc);

        // Removes entries from the end, so the first limit heroes in sortFunc order remain. For
        // example, five matches with limit 3 keep the first three, and a limit of zero or less
        // empties the list.
        while (filtered.size() > limit) {
            filtered.remove(filtered.size() - 1);
        }

        return filtered;
    }

    // Calculate the sum of same type.
    public static int sumByType(ArrayList<Hero> heroes, CitySpecialty selectedType) {
        int sum = 0;

        // A null list gives 0.
        if (heroes != null) {
            for (Hero hero : heroes) {
                if (hero.getCitySpecialty() == selectedType) {
                    sum += hero.getCitySpecialtyValue();
                }
            }
        }

        return sum;
    }

    // Calculate the cash needed to purchase missing resources or items.
    public static int calcPurchaseCost(PlayerState player, ResourceBundle resource, boolean includeTime) {
        // Cash for missing base resources is the inventory shortfall passed with RESOURCE_PER_CASH
        // to ceilDiv; item and time costs are added after this.
        int result = BadgerUtils.ceilDiv(player.getInventory().resourceShortfall(resource), ResourceBundle.RESOURCE_PER_CASH);

        if (resource.item != null) {
            for (Map.Entry<Integer, Integer> item : resource.item.entrySet()) {
                // Shortage is the required count minus the owned count; only a positive shortage
                // is priced. For example, needing 5 while owning 2 adds 3 times the item's price.
                int shortage = item.getValue() - player.getInventory().getItemCount(item.getKey());

                if (shortage > 0) {
                    result += Item.getItem(item.getKey()).getPrice() * shortage;
                }
            }
        }

        // The time price is added only on request.
        if (includeTime) {
            result += ResourceBundle.getTimePrice(resource.time);
        }

        return result;
    }

    /**
     * Adds exactly the shortage for each required item, using the same loop as calcPurchaseCost,
     * so each count reaches the required amount. No cash is deducted here, and base resources and
     * time are not touched.
     */
    public static void buyMissingItems(PlayerState player, ResourceBundle resource) {
        if (resource.item != null) {
            for (Map.Entry<Integer, Integer> item : resource.item.entrySet()) {
                int shortage = item.getValue() - player.getInventory().getItemCount(item.getKey());

                if (shortage > 0) {
                    player.getInventory().addItem(item.getKey(), shortage);
                    EventLogger.logItemAdd(player, item.getKey(), shortage, ItemSource.BUY);
                }
            }
        }
    }

    public static int calcNeedScore(ResourceBundle requirement, ResourceBundle gatherPower) {
        // Each need is requirement minus gather power; a surplus is negative and lowers the summed
        // resource need below.
        int needFood = requirement.food - gatherPower.food;
        int needWood = requirement.wood - gatherPower.wood;
        int needStone = requirement.stone - gatherPower.stone;
        int needOre = requirement.ore - gatherPower.ore;
        int needSilver = requirement.silver - gatherPower.silver;
        int needTime = requirement.time - gatherPower.time;

        int resourceScore = ResourceBundle.getCashForResource(needFood + needWood + needStone + needOre + needSilver);
        // The time term is added only when time is still needed and the requirement has time. The
        // requirement.time > 0 check also keeps zero out of the last scaleCeil argument.
        int isGatherTimeScore = (needTime > 0 && requirement.time > 0) ? resourceScore + BadgerUtils.scaleCeil(ResourceBundle.getTimePrice(requirement.time), needTime, requirement.time): resourceScore;
        return BadgerUtils.scaleCeil(isGatherTimeScore * ResourceBundle.RESOURCE_PER_CASH, 50, 100);
    }

    public static int[] toIdArray(ArrayList<Hero> heroes) {
        int[] troopIds;

        // A null list gives an empty array, not null.
        if (heroes == null) {
            troopIds = new int[0];
        } else {
            troopIds = new int[heroes.size()];

            for (int i = 0; i < troopIds.length; i++) {
                // Ids keep the list's order.
                troopIds[i] = heroes.get(i).getHeroId();
            }
        }

        return troopIds;
    }
}
