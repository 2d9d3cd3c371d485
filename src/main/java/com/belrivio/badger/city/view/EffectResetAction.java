/*
 * Rebuilds the city view's assembly-area effect in one step while it runs inside the fade sequence
 * of CityView.playCityEffect.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.actors.UiNode;

class EffectResetAction extends Action {

    final CityView owner;

    EffectResetAction(CityView owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(float delta) {
        owner.cityEffect.reset();
        owner.cityEffect.build();
        owner.cityEffect.applyLayout(owner.getSpec());
        return true;
    }

}
