/*
 * A texture region drawable whose minimum width and height are multiplied by a fixed factor. A
 * layout that asks for the drawable's size therefore gets the scaled value, while the region
 * itself is unchanged.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class ScaledDrawable extends TextureRegionDrawable {

        final SliderElement owner;
        final float scale;

        ScaledDrawable(SliderElement owner, TextureRegion region, float scale) {
            super(region);
            this.owner = owner;
            this.scale = scale;
        }

        @Override
        public float getMinWidth () {
            // For example, a 32-pixel-wide region with a scale of 1.5 reports a minimum width of
            // 48.
            return super.getMinWidth() * scale;
        }

        @Override
        public float getMinHeight () {
            return super.getMinHeight() * scale;
        }
    }
