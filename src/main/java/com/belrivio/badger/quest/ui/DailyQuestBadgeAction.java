package com.belrivio.badger.quest.ui;

import com.belrivio.badger.ui.actions.IntervalAction;

/**
 * Every 0.3 s, shows the daily quests to claim on badge#2 (the Daily quests tab). The badge is hidden when the count is zero.
 */
class DailyQuestBadgeAction extends IntervalAction {

    final QuestMenuController controller;

    public DailyQuestBadgeAction(QuestMenuController controller) {
        super(0.3f);
        this.controller = controller;
    }

    @Override
    public boolean onInterval() {

        controller.achievementBadgeGroup.setVisible(controller.profile.getQuests().getDailyCompletedCount() > 0);
        controller.achievementBadgeLabel.setText(String.valueOf(controller.profile.getQuests().getDailyCompletedCount()));
        return false;
    }

}
