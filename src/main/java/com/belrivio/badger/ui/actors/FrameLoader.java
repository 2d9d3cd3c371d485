/*
 * Receives one loaded texture for a lazily loaded animation. It stores the texture as a flipped
 * region at its own index in the frame array shared with the animation, and bumps a counter shared
 * by all loaders of the same build.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.ui.widgets.AnimatedImage;

class FrameLoader implements Callback<Texture> {

    final AnimationSpec animation;
    final TextureRegion[] regions;
    final int index;
    final int[] loadedCount;
    final AnimatedImage actor;

    FrameLoader(AnimationSpec animation, TextureRegion[] regions, int index, int[] loadedCount, AnimatedImage actor) {
        this.animation = animation;
        this.regions = regions;
        this.index = index;
        this.loadedCount = loadedCount;
        this.actor = actor;
    }

    @Override
    public void accept(Texture value) {
        regions[index] = new TextureRegion(value);
        // Uses the same flip rule as eager loading, so lazy and eager frames look alike.
        regions[index].flip(animation.flipX, !animation.flipY);
        // Each callback adds one, so the count reaches the array length only after as many
        // callbacks as there are frames.
        loadedCount[0]++;
        // activate once every frame has arrived
        if (loadedCount[0] == regions.length) {
            actor.setActive(true);
        }
    }
}
