/*
 * Tracks a score and 64 reward flags packed in a long, reporting each change through markAll.
 */
package com.belrivio.badger.common.model.carnival;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.SerializedName;

public class CarnivalProgress extends TrackingModel {
    @SerializedName("s")
    private int score;

    @SerializedName("r")
    private long rewardFlags;

    /**
     * Adds without bounds, so negative points lower the score.
     */
    public int addScore(int points) {
        score += points;
        markAll(PlayerDataKey.score);
        return score;
    }

    public int getScore() {
        return score;
    }

    public boolean hasRewardFlag(int id) {
        // Bits 0 to 63 are the long's 64 positions; anything else throws GENERAL.
        if (id < 0 || id > 63) {
            throw ErrorCode.GENERAL.toException();
        } else {
            return (rewardFlags & (1L << id)) != 0;
        }
    }

    public void markRewardFlag(int id) {
        // OR sets bit id and keeps the rest, so marking twice changes nothing; id 3 sets value 8.
        rewardFlags = rewardFlags | (1L << id);
        markAll(PlayerDataKey.rewardFlag);
    }
}
