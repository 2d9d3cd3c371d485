/*
 * Click handler for the quest HUD. A click starts the guide for the currently recommended quest,
 * hands the guide manager an event carrying the HUD view, and dispatches GUIDANCE_QUEST_CLICKED
 * with that quest on the view's event bus.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideManager;

class GuidanceQuestClickListener extends ClickDetectListener {
    final QuestHudView questHudView;

    GuidanceQuestClickListener(QuestHudView questHudView) {
        this.questHudView = questHudView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // Reads recommendedQuest when the click happens, so it follows any replacement made by
        // refreshQuest.
        GuideManager.getInstance().start(questHudView.recommendedQuest);
        GuideManager.getInstance().onTrigger(new GuideEvent(questHudView));
        PooledUiEvent.dispatch(questHudView.eventBus, UiEventType.GUIDANCE_QUEST_CLICKED, 0, questHudView.recommendedQuest);
    }
}
