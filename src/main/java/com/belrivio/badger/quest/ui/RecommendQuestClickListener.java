/*
 * When the header group is tapped, opens the editable detail of the list controller's recommended
 * quest, reading that quest at click time.
 */
package com.belrivio.badger.quest.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class RecommendQuestClickListener extends ClickDetectListener {

    final QuestListController controller;

    RecommendQuestClickListener(QuestListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        controller.openDetail(controller.recommendedQuest);
    }

}
