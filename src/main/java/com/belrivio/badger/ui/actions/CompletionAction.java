package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.widgets.ParticleActor;

/**
 * Finishes once the particle effect of
 * the actor is complete
 * @see ParticleActor
 */
public class CompletionAction extends Action {
    private ParticleActor particle;

    public CompletionAction(ParticleActor particle) {
        this.particle = particle;
    }

    @Override
    public boolean act(float delta) {
        // Only polls the effect, never starting or stopping it, and ends once complete.
        return particle.getEffect().isComplete();
    }
}
