/*
 * Holds the platform achievement records read by AchievementLoader, which the static block
 * registers with DataRegistry. getByTargetId goes in two steps: achievementTable turns a target id
 * into an achievement id, and DataRegistry then returns the record.
 */
package com.belrivio.badger.common.model;

import java.util.HashMap;

public class Achievement implements IdentifiedData {

    static {
        DataRegistry.register(new AchievementLoader());
    }

    static Achievement[] platformAchievements;
    /**
     * Maps each record's targetID to its id and is filled by AchievementLoader.
     */
    static HashMap<Integer, Integer> achievementTable;

    int id;
    int targetID;
    private String appleID;
    private String googleID;

    public static Achievement getByTargetId(int to) {
        return (Achievement) DataRegistry.getById(achievementTable.get(to));
    }

    public static Achievement[] getPlatformAchievements() {
        return platformAchievements;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getTargetId() {
        return targetID;
    }

    public String getAppleId() {
        return appleID;
    }

    public String getGoogleId() {
        return googleID;
    }

}
