/*
 * One-shot action that removes the listener's dark panel; it is queued after the panel's 0.15 s
 * fade-out.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class HideImageAction extends Action {
    final StartButtonListener owner;

    HideImageAction(StartButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(float delta) {
        owner.darkPanel.remove();
        return true;
    }
}
