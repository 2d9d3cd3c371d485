/*
 * Tracks an alliance's carnival score per event id, along with a counter of prize steps reached.
 * addProgress creates an event's progress on first use, compares the next prize's threshold with
 * the new total, and then adds the score.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;
import com.belrivio.badger.common.model.carnival.CarnivalProgress;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.MapUtils;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class AllianceCarnival extends TrackingModel {
    @Dictionary({Integer.class, CarnivalProgress.class})
    @SerializedName("p")
    private HashMap<Integer, CarnivalProgress> progresses = new HashMap<>();

    @Flags
    private int carnivalScore;

    /**
     * carnivalScore rises by at most one per call, even when the added score passes several
     * prizes. Example: score 80, next prize min 100, adding 30 gives 110, so the counter goes up
     * by one.
     */
    public int addProgress(CarnivalEvent event, int score) {
        CarnivalProgress progress;
        if ((progress = progresses.get(event.getId())) == null) {
            progress = new CarnivalProgress();
            this.progresses = MapUtils.with(progresses, event.getId(), progress);
            markItem(PlayerDataKey.progresses, event.getId());
        }

        // The next prize is looked up from the score before adding. carnivalScore rises only when
        // the new total reaches that prize's min value.
        CarnivalPrize nextPrize = event.findNextPrize(progress.getScore());
        if (nextPrize != null && nextPrize.getMinValue() <= progress.getScore() + score)
            carnivalScore++;

        return progress.addScore(score);
    }

    /**
     * Returns 0 for an event that has no progress yet.
     */
    public int getProgress(int eventId) {
        CarnivalProgress progress = progresses.get(eventId);
        return progress == null? 0 : progress.getScore();
    }

    /**
     * Replaces the whole map without marking any key.
     */
    public void setProgresses(HashMap<Integer, CarnivalProgress> progresses) {
        this.progresses = progresses;
    }
}
