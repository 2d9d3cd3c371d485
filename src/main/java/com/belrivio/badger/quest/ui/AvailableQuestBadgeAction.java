package com.belrivio.badger.quest.ui;

import com.belrivio.badger.ui.actions.IntervalAction;

/**
 * Every 0.3 s, shows the main quests to claim on badge#0 (the Quests tab). The badge is hidden when the count is zero.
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
