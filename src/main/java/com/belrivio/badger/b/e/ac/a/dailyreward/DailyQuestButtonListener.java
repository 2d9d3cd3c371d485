/*
 * On click, builds a quest menu, applies showTabs(2), and shows it wrapped by FullScreenController
 * on the owning city view's stage.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.quest.ui.QuestMenuController;
import com.belrivio.badger.anim.ClickDetectListener;

class DailyQuestButtonListener extends ClickDetectListener {
    final CityViewController owner;

    DailyQuestButtonListener(CityViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        QuestMenuController vc = new QuestMenuController();
        // Runs before show, so the tab setting is in place when the stage displays the menu.
        vc.showTabs(2);
        owner.stage.show(FullScreenController.forScreen(vc));
    }
}
