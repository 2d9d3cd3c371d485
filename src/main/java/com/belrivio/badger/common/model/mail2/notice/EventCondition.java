/*
 * Decides whether a notice applies to a player and carries its localized text and hero and item
 * rewards. Each private check reads PlayerState and treats a zero or empty limit as no limit.
 * matches combines the user, time and expiry checks, while isAvailableTo also requires the minimum
 * level.
 */
package com.belrivio.badger.common.model.mail2.notice;

import com.belrivio.badger.common.model.LocalizedText;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class EventCondition {

    @SerializedName("tt")
    private LocalizedText title = null;

    @SerializedName("mg")
    private LocalizedText message = null;

    @SerializedName("hero")
    @Dictionary ({Integer.class, Integer.class})
    private HashMap<Integer, Integer> heroes = null;

    @Dictionary ({Integer.class, Integer.class})
    @SerializedName("item")
    private HashMap<Integer, Integer> items = null;

    @SerializedName("mlv")
    private int minLevel;

    @SerializedName("gtet")
    private int minTime;

    @SerializedName("ltt")
    private int maxTime;

    @SerializedName("user")
    @ListItem(Integer.class)
    private ArrayList<Integer> userIds;

    @SerializedName("expt")
    private int expireTime;


    private boolean meetsMinLevel(PlayerState state) {
        return minLevel == 0 || state.getGame().getLevel() >= minLevel;
    }

    private boolean meetsTimeRange(PlayerState state) {
        // Client time must fall in the half-open range [minTime, maxTime), e.g. with 100 and 200,
        // a time of 199 passes and 200 fails.
        return (minTime == 0 || state.getClientTime() >= minTime) && (maxTime == 0 || state.getClientTime() < maxTime);
    }

    private boolean meetsUserIds(PlayerState state) {
        // binarySearch needs userIds sorted in ascending order; an unsorted list gives undefined
        // results.
        return userIds == null || userIds.size() == 0 || Collections.binarySearch(userIds, state.getId()) >= 0;
    }

    private boolean isExpired(PlayerState state) {
        // Expiry is compared against state.getCount(), and reaching expireTime counts as expired,
        // e.g. an expireTime of 50 against a count of 50.
        return expireTime > 0 && expireTime <= state.getCount();
    }

    public boolean matches(PlayerState state) {
        return meetsUserIds(state) && meetsTimeRange(state) && !isExpired(state);
    }

    /**
     * Unlike matches, this also checks the level, so a player below minLevel can match and still
     * not be offered the notice.
     */
    public boolean isAvailableTo(PlayerState state) {
        return matches(state) && meetsMinLevel(state) && !isExpired(state);
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getTitle(Locale locale) {
        return title.getText(locale);
    }

    public String getMessage(Locale locale) {
        return message.getText(locale);
    }

    public HashMap<Integer, Integer> getHeroes() {
        return heroes;
    }

    public HashMap<Integer, Integer> getItems() {
        return items;
    }
}
