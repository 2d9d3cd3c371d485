/*
 * Tracks the mercenaries hired in the current 8-hour window and the free hiring tickets left. Each
 * ticket accessor first calls refreshTickets, which, once the reset time has passed, clears the
 * hired types, refills tickets to the mercenary building's yield and sets the next reset 28,800
 * ticks ahead. Hiring spends one ticket and records the type, and every change is reported through
 * the mark methods.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.ListItem;

import java.util.ArrayList;

public class MercenaryState extends CityModel {
    @ListItem(value = Integer.class)
    @SerializedName(value = "mt")
    private ArrayList<Integer> mercenaryTypes = new ArrayList<>();

    @SerializedName(value = "rt")
    private int resetTime; // every 8 hours

    @SerializedName(value = "ft")
    private int freeTickets;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);
    }

    /**
     * Records the type without spending a ticket or refreshing; hireMercenary wraps it with both.
     */
    public void addMercenary(int id) {
        mercenaryTypes.add(id);
        markAll(PlayerDataKey.hiredMercenaryType);
    }

    /**
     * Matches on id / 100, so with integer division ids 305 and 399 fall in the same group 3.
     */
    public boolean hasMercenaryType(int id) {
        boolean hasBandit = false;
        for (int i = 0; i < mercenaryTypes.size(); i++) {
            if (mercenaryTypes.get(i) / 100 == id / 100) {
                hasBandit = true;
                break;
            }
        }
        return hasBandit;
    }

    public int getFreeTickets() {
        refreshTickets();
        return freeTickets;
    }

    /**
     * Does nothing when no ticket is left, without an error.
     */
    public void hireMercenary(int mercenaryType) {
        refreshTickets();
        if (freeTickets > 0) {
            addMercenary(mercenaryType);

            freeTickets--;
            markAll(PlayerDataKey.remainingFreeTicket);
            markAll(PlayerDataKey.hiredMercenaryType);
        }
    }

    public boolean hasFreeTicket() {
        refreshTickets();
        return freeTickets > 0;
    }

    /**
     * True only when the count equals the current building yield, so a yield change since the last
     * refill can make it false with no ticket spent.
     */
    public boolean hasAllTickets() {
        refreshTickets();
        return freeTickets == state.getCity().getBuildingYield(CityBuildingType.MERCENARY);
    }

    /**
     * Moves the reset 8 hours ahead without refilling tickets or clearing hires.
     */
    public void scheduleReset() {
        resetTime = state.getCount() + 8 * 60 * 60;
        markAll(PlayerDataKey.nextResetTime);
    }

    public int getResetTime() {
        refreshTickets();
        return resetTime;
    }

    private void refreshTickets() {
        // Strict comparison: at exactly resetTime nothing refreshes until the following tick.
        if (resetTime < state.getCount()) {
            mercenaryTypes.clear();
            freeTickets = state.getCity().getBuildingYield(CityBuildingType.MERCENARY);
            resetTime = state.getCount() + 8 * 60 * 60;

            markAll(PlayerDataKey.hiredMercenaryType);
            markAll(PlayerDataKey.remainingFreeTicket);
            markAll(PlayerDataKey.nextResetTime);
            markAll(PlayerDataKey.mercenaryIDs);
        }
    }
}
