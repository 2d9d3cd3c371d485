package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Custom action to handle toast removal and layout update.
 */
final class ToastRemoveAction extends Action {

    @Override
    public boolean act(float delta) {
        Actor actor = getActor();
        // Runs once inside the fade sequence, before removeActor; relayout then activates pending
        // toasts and slides the rest down.
        ToastPopup.visible.remove(actor);
        ToastPopup.relayout();
        return true;
    }
}
