/*
 * An action that finishes on its first act call and does nothing; the stored view is not read
 * here.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class NoOpAction extends Action {

    final ActivationEffectView view;

    NoOpAction(ActivationEffectView view) {
        this.view = view;
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
