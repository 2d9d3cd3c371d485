/*
 * Action that completes on its first act call. QuestHudView puts it first in the show sequence, in
 * place of a delay, when the quest is unchanged.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class EmptyWaitAction extends Action {
    final QuestHudView questHudView;

    EmptyWaitAction(QuestHudView questHudView) {
        this.questHudView = questHudView;
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
