package com.belrivio.badger.quest.ui;

import com.belrivio.badger.ui.actions.IntervalAction;

/**
 * Every 0.3 s, shows getDailyCount() on badge#0. The badge is hidden when the count is zero.
 */
class AvailableQuestBadgeAction extends IntervalAction {

    final QuestMenuController controller;

    public AvailableQuestBadgeAction(QuestMenuController controller) {
        super(0.3f);
        this.controller = controller;
    }

    @Override
    public boolean onInterval() {

        controller.dailyBadgeGroup.setVisible(controller.profile.getQuests().getMainCompletedCount() > 0);
        controller.dailyBadgeLabel.setText(String.valueOf(controller.profile.getQuests().getMainCompletedCount()));
        return false;
    }

}
