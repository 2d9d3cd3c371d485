/*
 * Action that completes only when every ActivationEffectView in its list returns null from
 * getBadgerStage, checked on each act call. An empty list completes at once.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;

class WaitForEffectsAction extends Action {
    final ResourceFieldGroupView owner;
    final ArrayList effects;

    WaitForEffectsAction(ResourceFieldGroupView owner, ArrayList effects) {
        this.owner = owner;
        this.effects = effects;
    }

    @Override
    public boolean act(float delta) {
        boolean done = true;
        for (ActivationEffectView effect : (ArrayList<ActivationEffectView>) effects) {
            // Uses & rather than &&, so getBadgerStage is called on every effect on every call,
            // even after one is found still staged.
            done = effect.getBadgerStage() == null & done;
        }
        return done;
    }
}
