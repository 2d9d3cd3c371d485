package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

/**
 * Marker view for one city collectable. Its visibility is recomputed every frame from the bound
 * state.
 */
public abstract class CollectEffect extends View {

    protected PlayerState context;

    public CollectEffect() {
        super(new ViewKey("main/city/collectEffectView"));
    }

    public CollectEffect setContext(PlayerState context) {
        this.context = context;
        return this;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        AnimationSpec animation = model.findNodeOfType("headAnimImage", AnimationSpec.class);
        // Subclass fields read by getAnimationFormat must be set before the model is attached. A %04d
        // placeholder takes a zero-padded number, so 7 becomes 0007.
        animation.imageFileFormat = this.getAnimationFormat();
        // Effects without an animation drop the head image.
        if (animation.imageFileFormat == null) {
            model.removeNode("headAnimImage");
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs every frame, so visibility follows state changes without explicit refresh calls.
        this.setVisible(this.shouldBeVisible());
    }

    protected abstract boolean shouldBeVisible();
    protected abstract String getAnimationFormat();

}
