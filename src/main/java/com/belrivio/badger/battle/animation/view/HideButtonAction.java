/*
 * One-shot action that removes the listener's play button; it is queued after the button's
 * fade-out, so the button disappears only once faded.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class HideButtonAction extends Action {
    final StartButtonListener owner;

    HideButtonAction(StartButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(float delta) {
        owner.playButton.remove();
        return true;
    }
}
