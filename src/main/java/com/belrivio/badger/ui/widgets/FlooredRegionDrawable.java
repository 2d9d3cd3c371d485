package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A TextureRegionDrawable that applies Math.floor to the x and y coordinates
 * when drawing.
 */
class FlooredRegionDrawable extends TextureRegionDrawable {

    public FlooredRegionDrawable(TextureRegion region) {
        super(region);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // Rounds the position down to whole units so text is not sampled between pixels, e.g. 10.7
        // becomes 10 and -0.5 becomes -1. The size is unchanged.
        super.draw(batch, (float) Math.floor(x), (float) Math.floor(y), width, height);
    }
}
