/*
 * Keeps a player's per-event carnival scores and reward-claim flags, keyed by event id.
 * addProgress and markRewarded create an event's entry on first use and mark it for saving.
 * claimableCount is bumped when a score gain reaches the next prize. countClaimable checks each
 * prize of an event against the score that getProgressFor picks and against the per-player reward
 * flags.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class CarnivalProgress extends CityModel {

    // count of claimable rewards for certain carnival event
    @Flags
    private int claimableCount;

    @Dictionary({Integer.class, com.belrivio.badger.common.model.carnival.CarnivalProgress.class})
    @SerializedName("p")
    private HashMap<Integer, com.belrivio.badger.common.model.carnival.CarnivalProgress> rewardProgresses;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);
    }

    /**
     * Both the stored score and the claimable count are updated here, so callers should add score
     * only through this method.
     */
    public int addProgress(CarnivalEvent event, int scoreAdded) {
        Integer eventId = event.getId();
        com.belrivio.badger.common.model.carnival.CarnivalProgress carnivalProgress = rewardProgresses.get(eventId);
        if (carnivalProgress == null) {
            carnivalProgress = new com.belrivio.badger.common.model.carnival.CarnivalProgress();
            rewardProgresses.put(eventId, carnivalProgress);
            markItem(PlayerDataKey.progresses, eventId);
        }

        // Only the next prize above the old score is checked, and the new total must reach
        // its minimum. Passing several prizes in one call still adds one.
        CarnivalPrize prize = event.findNextPrize(carnivalProgress.getScore());
        // Example: an old score of 40, a next prize at 50 and 20 added give a total of 60, so
        // claimableCount rises by one.
        if (prize != null && prize.getMinValue() <= carnivalProgress.getScore() + scoreAdded) {
            // the next rewardable prize is reached
            claimableCount++;
        }

        return carnivalProgress.addScore(scoreAdded);
    }

    /**
     * A null event yields 0. An enabled event reads the alliance's score, or stays 0 when the
     * player has no alliance; a disabled event reads the player's own score.
     */
    public int getProgressFor(CarnivalEvent event) {
        if (event == null) return 0;
        int result = 0;
        if (event.getEnabled()) {
            if (state.getAlliance().hasAlliance()) {
                // get the progress from alliance.
                result = state.getAlliance().getAlliance().getCarnival().getProgress(event.getId().intValue());
            }
        } else {
            // otherwise, get the progress from personal progress.
            result = this.getProgress(event.getId());
        }
        return result;
    }

    /**
     * Events with no entry yet read as score 0.
     */
    public int getProgress(Integer eventId) {
        com.belrivio.badger.common.model.carnival.CarnivalProgress carnivalProgress = rewardProgresses.get(eventId);
        if (carnivalProgress == null) return 0;
        return carnivalProgress.getScore();
    }

    public boolean isRewarded(Integer eventId, int rewardIndex) {
        com.belrivio.badger.common.model.carnival.CarnivalProgress carnivalProgress = rewardProgresses.get(eventId);
        return carnivalProgress != null && carnivalProgress.hasRewardFlag(rewardIndex);
    }

    /**
     * Creates the entry if needed, then throws CARNIVAL_ALREADY_REWARDED when the same prize index
     * is claimed twice.
     */
    public void markRewarded(Integer eventId, int rewardIndex) {
        com.belrivio.badger.common.model.carnival.CarnivalProgress carnivalProgress = rewardProgresses.get(eventId);
        if (carnivalProgress == null) {
            carnivalProgress = new com.belrivio.badger.common.model.carnival.CarnivalProgress();
            rewardProgresses.put(eventId, carnivalProgress);
            this.markItem(PlayerDataKey.progresses, eventId);
        }

        if (carnivalProgress.hasRewardFlag(rewardIndex)) {
            throw ErrorCode.CARNIVAL_ALREADY_REWARDED.toException();
        }

        carnivalProgress.markRewardFlag(rewardIndex);
    }

    public void setRewardProgresses(HashMap<Integer, com.belrivio.badger.common.model.carnival.CarnivalProgress> rewardProgresses) {
        this.rewardProgresses = rewardProgresses;
    }

    /**
     * Counts every prize whose minimum the chosen score meets and whose index, looked up by that
     * minimum, has no reward flag yet. Example: prizes at 10, 50 and 100, a score of 60 and prize
     * 0 already claimed give 1.
     */
    public int countClaimable(CarnivalEvent event) {
        int result = 0;

        int carnivalProgress = this.getProgressFor(event);
        for (CarnivalPrize prize : event.getPrizes()) {
            if (carnivalProgress >= prize.getMinValue()) {
                int prizeIndex = event.indexOfPrize(prize.getMinValue());
                if (!this.isRewarded(event.getId(), prizeIndex)) {
                    result++;
                }
            }
        }

        return result;
    }
}
