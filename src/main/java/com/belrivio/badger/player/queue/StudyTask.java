/*
 * Adapts a ResearchProgress to QueueItem, reading the research name, time, progress and finished
 * state. Shortening goes through the session's research screen or through the player-action
 * service with ShortenType.STUDY.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.player.ResearchProgress;
import com.belrivio.badger.flow.TimeFormatter;

public class StudyTask implements QueueItem {
    private ResearchProgress academy;

    public StudyTask(ResearchProgress academy) {
        this.academy = academy;
    }

    @Override
    public String getName() {
        return academy.getResearch().getName();
    }

    @Override
    public String getDescription() {
        // Shows the research name, a space, then the formatted remaining time.
        return String.format("%s %s", academy.getResearch().getName(), TimeFormatter.format(getTimeLeft()));
    }

    @Override
    public int getTimeLeft() {
        return academy.getRemainingTime();
    }

    @Override
    public float getProgress() {
        return academy.getProgress();
    }

    @Override
    public boolean isActive() {
        return academy.isInProgress();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        // Research never offers the VIP speed-up.
        return false;
    }

    @Override
    public void openDetails() {
        GameContext.getSession().getResearch().shortenResearch();
    }

    @Override
    public void addToQueue(Item item) {
        GameContext.getSession().getPlayerActions().shortenWithItem(item, ShortenType.STUDY);
    }

    @Override
    public boolean isCollectable() {
        // Collectable follows the study's isFinished flag, not isInProgress.
        return academy.isFinished();
    }

    @Override
    public String getIconPath() {
        return "images_ext/icon/mark_research_001.png";
    }
}
