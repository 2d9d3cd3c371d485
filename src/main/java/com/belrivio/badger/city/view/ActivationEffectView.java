/*
 * One-shot particle effect view that detaches itself from its parent after the sequence on its
 * "animation" particle actor has run through.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.ui.actions.CompletionAction;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ParticleActor;

public class ActivationEffectView extends View {
    public ActivationEffectView() {
        super(new ViewKey("building/activationEffectView"));
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        ParticleActor particleActor = (ParticleActor) findActor("animation");

        // Each step must report done before the next runs, so removal comes only after the
        // CompletionAction on the particle actor and then the NoOpAction. WaitForEffectsAction
        // polls these views with getBadgerStage() to see when they are gone.
        addAction(Actions.sequence(
                new CompletionAction(particleActor),
                new NoOpAction(this),
                Actions.removeActor()));
    }
}
