/*
 * Static table of player levels, loaded once from data/userLevel.json when the class initializes.
 * Each entry holds level, sum, policyPoint and an optional reward. Rewards are indexed by level in
 * a map after their item keys are converted to ints.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class UserLevel implements RawDataStructure {

    private static UserLevel[] values;

    public int level;
    public int sum;
    public int policyPoint;
    public ResourceStock reward;

    private static HashMap<Integer, ResourceStock> rewards = new HashMap<>();

    static {
        values = BadgerUtils.readJson(UserLevel[].class, "data/userLevel.json");

        for (UserLevel value : values) {
            if (value.reward != null) {
                BadgerUtils.convertKeysToInt(value.reward.item);
                rewards.put(value.level, value.reward);
            }
        }
    }

    public static UserLevel[] getLevels() {
        return values;
    }

    public static UserLevel getLevel(int level) {
        // Indexes by level minus 1, so level 1 maps to values[0]; a level outside the table throws
        // ArrayIndexOutOfBoundsException.
        return values[level - 1];
    }

    public static ResourceStock getLevelReward(int level) {
        return rewards.get(level);
    }

}
