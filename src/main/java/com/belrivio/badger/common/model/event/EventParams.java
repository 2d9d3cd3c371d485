/*
 * Converts game objects into the compact forms LogEvent carries: int arrays of hero meta ids, and
 * string-keyed HashMap bags used as event params. Several bag builders return null instead of an
 * empty map when there is nothing to record, and the resource and map builders drop zero amounts.
 * Depending on the builder, keys are single resource letters, item ids prefixed with "i_", type or
 * meta ids, or list positions.
 */
package com.belrivio.badger.common.model.event;

import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.modifier.Hero;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EventParams {
    /**
     * Maps advisors to their meta ids in list order; a null list gives an empty array, never null.
     */
    public static int[] toIntArray(ArrayList<Hero> advisors) {
        int[] ids;

        if (advisors == null) {
            ids = new int[0];
        } else {
            ids = new int[advisors.size()];
            for (int i = 0; i < ids.length; ++i) {
                ids[i] = advisors.get(i).getMetaId();
            }
        }

        return ids;
    }

    private static void putIfNonZero(HashMap<String, Object> bag, String key, Number value) {
        // Compares via longValue, so any Number type works; for example a time of 0L is skipped
        // the same way as an int 0.
        if (value.longValue() != 0) {
            bag.put(key, value);
        }
    }

    public static HashMap<String, Object> resourceParams(ResourceBundle res) {
        HashMap<String, Object> bag;
        // A null bundle gives null params. A bundle whose amounts are all zero gives an empty map,
        // not null.
        if (res == null) {
            bag = null;
        } else {
            bag = new HashMap<>();

            // These letters must stay in step with the keys of EventNotice.resourceNames, which
            // labels them in notices.
            putIfNonZero(bag, "f", res.food);
            putIfNonZero(bag, "w", res.wood);
            putIfNonZero(bag, "s", res.stone);
            putIfNonZero(bag, "o", res.ore);
            putIfNonZero(bag, "v", res.silver);

            putIfNonZero(bag, "t", res.time);

            if (res.item != null) {
                for (Map.Entry<Integer, Integer> entry : res.item.entrySet()) {
                    // Item entries are keyed "i_" plus the item id, so item 7 with count 2 becomes
                    // "i_7": 2.
                    putIfNonZero(bag, "i_" + entry.getKey(), entry.getValue());
                }
            }
        }
        return bag;
    }

    public static HashMap<String, Object> fromMap(Map<Integer, Integer> dataMap) {
        return fromMapScaled(dataMap, 1);
    }

    public static HashMap<String, Object> fromMapScaled(Map<Integer, Integer> dataMap, int mult) {
        HashMap<String, Object> bag;
        // A zero multiplier is treated like a null map and returns null.
        if (dataMap == null || mult == 0) {
            bag = null;
        } else {
            bag = new HashMap<>();

            for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
                if (entry.getValue() != 0) {
                    // The multiplication is int arithmetic and wraps past Integer.MAX_VALUE. For
                    // example {5: 3} with mult 2 becomes "5": 6.
                    putIfNonZero(bag, String.valueOf(entry.getKey()), entry.getValue() * mult);
                }
            }

            // If every entry was zero, the result is null, so callers never receive an empty bag
            // from here.
            if (bag.size() == 0) {
                bag = null;
            }
        }
        return bag;
    }

    public static HashMap<String, Object> fromSingle(int key, int value) {
        HashMap<String, Object> bag;
        // A zero value gives null. Otherwise the result is a one-entry map, for example key 9 and
        // value 4 becomes {"9": 4}.
        if (value == 0) {
            bag = null;
        } else {
            bag = new HashMap<>();
            bag.put(String.valueOf(key), value);
        }
        return bag;
    }

    public static HashMap<String, Object> fromHeroes(Collection<Hero> heroes) {
        HashMap<String, Object> bag;
        if (heroes == null || heroes.size() == 0) {
            bag = null;
        } else {
            bag = new HashMap<>();

            // Keys are meta ids, so two heroes with the same meta id keep only the level of the
            // one iterated last. Null heroes are skipped, so a collection of only nulls yields an
            // empty map rather than null.
            for (Hero hero : heroes) {
                if (hero != null) {
                    bag.put(String.valueOf(hero.getMetaId()), hero.getLevel());
                }
            }
        }
        return bag;
    }

    public static HashMap<String, Object> marchTroops(ArrayList<TroopStack> troops) {
        HashMap<String, Object> bag;
        if (troops == null || troops.size() == 0) {
            bag = null;
        } else {
            bag = new HashMap<>();

            for (int i = 0; i < troops.size(); ++i) {
                TroopStack troop = troops.get(i);

                int heroMetaId;
                int troopTypeId;
                int troopCount;
                if (troop != null) {
                    Hero hero = troop.getHero();
                    heroMetaId = hero == null ? 0 : hero.getMetaId();

                    Troop troopType = troop.getTroopType();
                    troopTypeId = troopType == null ? 0 : troopType.getId();

                    troopCount = troop.getCount();
                } else {
                    // A null stack is still recorded, as zeros, so the keys stay aligned with list
                    // positions.
                    heroMetaId = troopTypeId = troopCount = 0;
                }

                // Each entry is keyed by position and holds hero meta id, troop type id and count,
                // for example "0": [0, 12, 50] for a stack with no hero.
                bag.put(String.valueOf(i), new int[]{heroMetaId, troopTypeId, troopCount});
            }

            if (bag.size() == 0) {
                bag = null;
            }
        }
        return bag;
    }

    public static HashMap<String, Object> trapCounts(ArrayList<TroopStack> troops) {
        HashMap<String, Object> bag;
        if (troops == null || troops.size() == 0) {
            bag = null;
        } else {
            bag = new HashMap<>();

            for (TroopStack troop : troops) {
                int troopTypeId;
                int troopCount;
                if (troop != null) {
                    Troop troopType = troop.getTroopType();
                    troopTypeId = troopType == null ? 0 : troopType.getId();

                    troopCount = troop.getCount();
                } else {
                    troopTypeId = troopCount = 0;
                }

                // Keys are troop type ids, so a later stack of the same type replaces an earlier
                // count. A null stack or missing type writes "0".
                bag.put(String.valueOf(troopTypeId), troopCount);
            }

            if (bag.size() == 0) {
                bag = null;
            }
        }
        return bag;
    }
}
