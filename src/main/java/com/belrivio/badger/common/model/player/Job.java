/*
 * Holds one timed job with its start time, duration and reward time, where a zero start means not
 * started and a nonzero reward time means already rewarded. The two setters report their changed
 * key through markAll.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.SerializedName;

public class Job extends TrackingModel {

    @SerializedName(value = "i")
    private int jobId;
    @SerializedName(value = "c")
    private int count;
    @SerializedName(value = "t")
    private int startTime;
    @SerializedName(value = "d")
    private int duration;
    @SerializedName(value = "r")
    private int rewardedTime;

    /**
     * Completed and running split a started, unrewarded job at its end time: started at 1000 for
     * 60, time 1060 is completed and 1059 is running; a rewarded or unstarted job is neither.
     */
    public boolean isCompletedAt(int time) {
        return rewardedTime == 0 && this.startTime != 0 && this.startTime + this.duration <= time;
    }

    public boolean isRunningAt(int time) {
        return rewardedTime == 0 && this.startTime != 0 && time < this.startTime + this.duration;
    }

    public int getJobId() {
        return jobId;
    }

    public int getCount() {
        return count;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Start plus duration, so for an unstarted job this is just the duration.
     */
    public int getEndTime() {
        return startTime + duration;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isRewarded() {
        return rewardedTime != 0;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        markAll(PlayerDataKey.startTime);
    }

    public void setRewardedTime(int rewardedTime) {
        this.rewardedTime = rewardedTime;
        markAll(PlayerDataKey.rewardedTime);
    }
}
