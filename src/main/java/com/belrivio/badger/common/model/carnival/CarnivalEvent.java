/*
 * Describes one carnival event: its schedule, localized texts, image paths, task conditions, score
 * prizes and rank rewards. Time checks use half-open intervals over displayStart, startTime and
 * endTime, plus a hide time 86400 past the end. Lookups scan the prize and reward lists in stored
 * order and return the first hit, so list order decides which entry wins.
 */
package com.belrivio.badger.common.model.carnival;

import com.belrivio.badger.common.model.LocalizedText;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarnivalEvent {
    @SerializedName("_id")
    private Integer eventId;

    @SerializedName("t")
    private LocalizedText title;

    @SerializedName("d")
    private LocalizedText description;

    @SerializedName("i")
    private String imageKey;

    /**
     * Opens the display window, separately from startTime, which opens the active window.
     */
    @SerializedName("xt")
    private int displayStart;

    @SerializedName("st")
    private int startTime;

    @SerializedName("et")
    private int endTime;

    @SerializedName("a")
    private boolean enabled;

    @ListItem(CarnivalCondition.class)
    @SerializedName("c")
    private ArrayList<CarnivalCondition> conditions;

    @ListItem(CarnivalPrize.class)
    @SerializedName("pr")
    private ArrayList<CarnivalPrize> prizes;

    @ListItem(CarnivalPrize.class)
    @SerializedName("rr")
    private ArrayList<CarnivalPrize> rankRewards;

    public Integer getId() {
        return eventId;
    }

    /**
     * End is exclusive: with startTime 100 and endTime 200, time 199 is active and 200 is not.
     */
    public boolean isActiveAt(int time) {
        return startTime <= time && time < endTime;
    }

    public boolean isVisibleAt(int time) {
        // Stays visible 86400 past endTime, the same bound getHideTime returns; with endTime 200
        // the last visible time is 86599.
        return displayStart <= time && time < endTime + 86400;
    }

    public boolean isDisplayedAt(int time) {
        return displayStart <= time && time < endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getHideTime() {
        return endTime + 86400;
    }

    public String getTitle(Locale locale) {
        return title.getText(locale);
    }

    public String getDescription(Locale locale) {
        return description.getText(locale);
    }

    public String getBannerImagePath() {
        return String.format("images_ext/etc/event_banner_%s.png", imageKey);
    }

    public String getIconImagePath() {
        return String.format("images_ext/icon/icon_event_%s.png", imageKey);
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Linear scan returning the first condition matching both category and target, or null when
     * none matches.
     */
    public CarnivalCondition findCondition(CarnivalCategory category, int target) {
        for(int i=0; i<conditions.size(); i++) {
            CarnivalCondition cond = conditions.get(i);
            if (cond.getCategory() == category && cond.getTargetId() == target) {
                return cond;
            }
        }
        return null;
    }

    public List<CarnivalCondition> getConditions() {
        return conditions;
    }

    /**
     * Matches minValue exactly, so a score between thresholds gives -1, as do absent prizes.
     */
    public int indexOfPrize(int point) {
        if (prizes != null) {
            for(int i=0; i<prizes.size(); i++) {
                if (prizes.get(i).getMinValue() == point) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first prize whose threshold exceeds point; with thresholds 100 and 300, point
     * 150 gives the 300 prize and point 300 gives null. This is the nearest prize only if prizes
     * are sorted ascending.
     */
    public CarnivalPrize findNextPrize(int point) {
        if (prizes != null) {
            for(int i=0; i<prizes.size(); i++) {
                CarnivalPrize prize = prizes.get(i);
                if (point < prize.getMinValue()) {
                    return prize;
                }
            }
        }
        return null;
    }

    public CarnivalPrize getPrize(int index) {
        return prizes.get(index);
    }

    public ArrayList<CarnivalPrize> getPrizes() {
        return prizes;
    }

    /**
     * Returns the first entry whose maxValue is at least rank; with bounds 1, 3 and 10, rank 2
     * gives the second entry and rank 11 gives null.
     */
    public CarnivalPrize findRankReward(int rank) {
        if (rankRewards != null) {
            for(int i=0; i<rankRewards.size(); i++) {
                CarnivalPrize prize = rankRewards.get(i);
                if (rank <= prize.getMaxValue()) {
                    return prize;
                }
            }
        }
        return null;
    }

    public ArrayList<CarnivalPrize> getRankRewards() {
        return rankRewards;
    }

}
