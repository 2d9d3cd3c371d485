/*
 * Keeps the carnival list and the summed carnival score for the player, and applies progress,
 * reward claims and counts locally before notifying the server. Reading the list after it has gone
 * stale requests a new one; the list callback then fetches progresses, and the progress callback
 * rebuilds the score. Progress goes either to the alliance's carnival record or to the player's
 * own, chosen by the carnival's enabled flag. Listeners learn of changes through the
 * CarnivalUpdated and CarnivalProgressesUpdated events.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.carnival.CarnivalCategory;
import com.belrivio.badger.common.model.carnival.CarnivalCondition;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;
import com.belrivio.badger.common.model.carnival.CarnivalProgressSet;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;

/**
 * Entry point of functionalities for Carnivals
 */
public class CarnivalManager {
    /**
     * GameClock time of the last list store. It starts at 0, so the first read fetches once the
     * clock passes 1800.
     */
    private int lastFetchTime;
    private com.belrivio.badger.actions.GameContext provider;
    /**
     * Sum of per-carnival progress. The progress callback rebuilds it, addScore() raises it, and
     * each successful claim lowers it by one, never below zero.
     */
    int score;
    ArrayList<CarnivalEvent> carnivals;
    private int cachedCount;
    /**
     * Count time after which countAvailable() recounts; the list callback sets it to 0 to force a
     * recount.
     */
    int nextCountTime;

    CarnivalManager(com.belrivio.badger.actions.GameContext provider) {
        this.provider = provider;
        carnivals = new ArrayList<>();
    }

    final PlayerState getModel() {
        return provider.getPlayer();
    }

    /**
     * Adds up the score(point) progresses of particular carnival with current count
     */
    public void addProgress(CarnivalCategory category, int targetId, int count, int timeNow) {
        // No progress is recorded until the fortress reaches level 6, and a zero count adds
        // nothing.
        if (getModel().getCity().getBuildingLevel(CityBuildingType.FORTRESS) < 6 || count == 0) {
            return;
        }

        for (int i = 0; i < carnivals.size(); ++i) {
            CarnivalEvent carnival = carnivals.get(i);
            if (carnival.isActiveAt(timeNow)) {
                CarnivalCondition carnivalCondition = carnival.findCondition(category, targetId);
                if (carnivalCondition != null) {
                    // Enabled carnivals credit the alliance record, and nothing is added when the
                    // player has no alliance; other carnivals credit the player. Example: a
                    // condition worth 20 points with count 3 adds 60.
                    if (carnival.getEnabled()) {
                        Alliance alliance = getModel().getAlliance().getAlliance();
                        if (alliance != null) {
                            alliance.getCarnival().addProgress(carnival, carnivalCondition.getPoints() * count);
                        }
                    } else {
                        getModel().getCarnival().addProgress(carnival, carnivalCondition.getPoints() * count);
                    }
                }
            }
        }
        // Dispatched even when no carnival matched.
        GameContext.getEventDispatcher().dispatch(GameEvent.CarnivalProgressesUpdated);
    }

    /**
     * Fetches the progresses of current carnival (from User and from User's Alliance as well)
     */
    public void fetchProgresses() {
        GameContext.getServerApi().call("carnival/getProgresses", CarnivalProgressSet.class, new CarnivalProgressCallback(this));
    }

    /**
     * Claims reward of particular carnival with current points it has
     */
    public void claimReward(int carnivalId, int point) {
        CarnivalEvent carnivalEvent = findCarnival(carnivalId);
        if (carnivalEvent != null) {
            // The score is checked where addProgress() credits it: the alliance record for enabled
            // carnivals, the player's own otherwise. Without an alliance, an enabled carnival
            // counts as an invalid id.
            if (carnivalEvent.getEnabled()) {
                Alliance alliance = getModel().getAlliance().getAlliance();
                if (alliance == null) {
                    throw ErrorCode.CARNIVAL_INVALID_ID.toException();
                } else if (alliance.getCarnival().getProgress(carnivalEvent.getId().intValue()) < point) {
                    throw ErrorCode.CARNIVAL_INSUFFICIENT_SCORE.toException();
                }
            } else if (getModel().getCarnival().getProgress(carnivalEvent.getId()) < point) {
                throw ErrorCode.CARNIVAL_INSUFFICIENT_SCORE.toException();
            }

            // The point value must equal one of the carnival's prize thresholds; -1 means none
            // does.
            int prizeIndex = carnivalEvent.indexOfPrize(point);
            if (prizeIndex == -1) {
                throw ErrorCode.CARNIVAL_INVALID_SCORE.toException();
            }

            // The prize is marked on the player's own carnival record in both cases, and its items
            // are added once.
            getModel().getCarnival().markRewarded(carnivalEvent.getId(), prizeIndex);
            CarnivalPrize carnivalPrize = carnivalEvent.getPrize(prizeIndex);
            getModel().getInventory().addItems(carnivalPrize.getItemRewards(), 1);
            score = Math.max(score - 1, 0);

            // Sent after local state changes. An unknown carnivalId does nothing at all, not even
            // this request.
            GameContext.getServerApi().sendArgs("carnival/reward", carnivalId, point);
        }
    }

    public void addScore(int value) {
        score += value;
    }

    /**
     * Sets the list of carnival data objects
     */
    public void setCarnivals(ArrayList<CarnivalEvent> value) {
        carnivals = value;
        GameContext.getEventDispatcher().dispatch(GameEvent.CarnivalUpdated);

        lastFetchTime = GameClock.now();
    }

    /**
     * Returns the list of carnival data objects
     */
    public ArrayList<CarnivalEvent> getCarnivals() {
        // Returns the current list at once. A stale list triggers a fetch whose result replaces
        // the list later through setCarnivals().
        refreshCarnivals();
        return carnivals;
    }

    /**
     * Returns the carnival data object with the provided carnival id
     *
     * @param id specified carnival id to search
     */
    private CarnivalEvent findCarnival(int id) {
        for (CarnivalEvent carnivalEvent : carnivals) {
            if (carnivalEvent.getId() == id) {
                return carnivalEvent;
            }
        }
        return null;
    }

    /**
     * Gets sum of score that user achieved from each carnivals
     */
    public int getScore() {
        return score;
    }

    /**
     * Counts the number of active carnivals, recounting at most every 5 time units
     */
    public int countAvailable() {
        // Time here comes from the player model's count, not from GameClock.
        int now = getModel().getCount();

        // Example: with nextCountTime 0 and now 100, the list is recounted and nextCountTime
        // becomes 105. Calls up to now 105 return the cached count, and 106 recounts.
        if (now > nextCountTime) {
            cachedCount = 0;
            for (CarnivalEvent carnivalEvent : carnivals) {
                if (carnivalEvent.isActiveAt(now)) {
                    cachedCount += 1;
                }
            }
            nextCountTime = now + 5;
        }
        return cachedCount;
    }

    /**
     * Fetches the list of carnivals from game server when the cached list is stale
     */
    private void refreshCarnivals() {
        // Example: if the list was last stored at 1000, a new fetch starts only once
        // GameClock.now() exceeds 2800. Because lastFetchTime changes only when a list is stored,
        // each read while stale sends another request.
        if (lastFetchTime + 1800 < GameClock.now()) {
            GameContext.getServerApi().call("carnival/getCarnivals", CarnivalEvent[].class, new CarnivalListCallback(this));
        }
    }
}
