/*
 * Handles a tap on the detail view's reward button by requesting the reward for the controller's
 * quest; RewardAcquiredCallback then goes back and shows the reward popup.
 */
package com.belrivio.badger.quest.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class QuestDetailRewardListener extends ClickDetectListener {

    final QuestDetailController controller;

    QuestDetailRewardListener(QuestDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        GameContext.getSession().getQuestRewards().acquireQuestReward(controller.quest, new RewardAcquiredCallback(this, controller));
    }
}
