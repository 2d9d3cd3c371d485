/*
 * One-shot action that sets the recommended quest's name as the label's argument and clears the
 * completion flag, so act can add the suffix again. It does nothing when there is no recommended
 * quest.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class QuestTextUpdateAction extends Action {
    final QuestHudView questHudView;

    QuestTextUpdateAction(QuestHudView questHudView) {
        this.questHudView = questHudView;
    }

    @Override
    public boolean act(float delta) {
        if (questHudView.recommendedQuest != null) {
            questHudView.recommendQuestLabel.setArg(questHudView.recommendedQuest.getName());
            questHudView.completed = false;
        }
        return true;
    }
}
