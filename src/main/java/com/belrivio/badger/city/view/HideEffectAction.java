/*
 * Action that restarts the HUD's end effect animation and completes at once. refreshQuest
 * schedules it one second after each refresh.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class HideEffectAction extends Action {
    final QuestHudView questHudView;

    HideEffectAction(QuestHudView questHudView) {
        this.questHudView = questHudView;
    }

    @Override
    public boolean act(float delta) {
        questHudView.endEffect.restart();
        return true;
    }
}
