/*
 * A common view of a timed building job, so a UI can treat every building's queue the same way.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.common.model.item.Item;

public interface QueueItem {
    String getName();
    float getProgress();
    boolean isActive();
    String getDescription();
    boolean canSpeedUp(int vipLevel);
    void openDetails();
    void addToQueue(Item item);
    int getTimeLeft();
    boolean isCollectable();
    String getIconPath();

    /** The progress as a whole percentage, 0 to 100. */
    default int getPercent() {
        // The cast truncates, so a progress of 0.456 gives 45, not 46.
        return (int) (getProgress() * 100);
    }
}
