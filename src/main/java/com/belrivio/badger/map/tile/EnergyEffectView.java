/*
 * A one-shot particle view that removes itself once its particle effect reports completion,
 * checked each frame in act after the normal update. energyParticle is looked up in
 * onActorsCreated, so that must run before act.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ParticleActor;

public class EnergyEffectView extends View {
    ParticleActor energyParticle;

    public EnergyEffectView() {
        super(new ViewKey("main/world/energyEffectView"));
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        energyParticle = (ParticleActor) findActor("energyParticle");
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (energyParticle.getEffect().isComplete()) {
            remove();
        }
    }
}
