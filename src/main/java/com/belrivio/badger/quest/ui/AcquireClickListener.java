/*
 * Handles a tap on the daily header's acquire button by claiming the header quest the controller
 * picked, but only while that quest is done and not yet claimed.
 */
package com.belrivio.badger.quest.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class AcquireClickListener extends ClickDetectListener {

    final DailyQuestController controller;

    AcquireClickListener(DailyQuestController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // Done and claimed are read from the profile at click time, not from when the button was
        // built.
        boolean isCompleted = controller.profile.getQuests().isQuestDone(controller.dailyQuest);
        if (isCompleted && !controller.profile.getQuests().isQuestClaimed(controller.dailyQuest)) {
            controller.acquireQuest(controller.dailyQuest);
        }

    }

}
