/*
 * Action that finishes on its first act call. QuestHudView uses it as the default contents step
 * when the recommended quest has not changed.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class EmptyAction extends Action {
    final QuestHudView questHudView;

    EmptyAction(QuestHudView questHudView) {
        this.questHudView = questHudView;
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
