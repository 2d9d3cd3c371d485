/*
 * At an interval of 0.3, shows the count of achievements that are ready but unclaimed on badge#1,
 * the achievement tab, through questBadgeGroup and questBadgeLabel, and hides the badge when the
 * count is zero.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.ui.actions.IntervalAction;

class QuestCountBadgeAction extends IntervalAction {

    final QuestMenuController controller;
    public QuestCountBadgeAction(QuestMenuController controller) {
        super(0.3f);
        this.controller = controller;
    }

    @Override
    public boolean onInterval() {

        controller.questBadgeGroup.setVisible(controller.profile.getAchievements().countReadyUnclaimed() > 0);
        controller.questBadgeLabel.setText(String.valueOf(controller.profile.getAchievements().countReadyUnclaimed()));
        return false;
    }

}
