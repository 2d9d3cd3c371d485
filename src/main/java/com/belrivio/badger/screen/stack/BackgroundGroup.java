/*
 * Holds the translucent backdrop the stage shows behind plain-or-higher controllers: one image
 * scaled to fill, drawn at 40% alpha.
 */
package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.belrivio.badger.flow.TextureCache;

public class BackgroundGroup extends Group {
    private Image backgroundImage;

    public BackgroundGroup() {
        backgroundImage = new Image(TextureCache.getTextureRegion("images/etc/bg_b.png"));
        backgroundImage.setScaling(Scaling.fill);
        backgroundImage.setColor(1.0f, 1.0f, 1.0f, 0.4f);
        addActor(backgroundImage);
    }

    @Override
    public void setSize(float width, float height) {
        // Each size setter forwards to the image so the backdrop keeps covering the whole group
        // after a resize.
        super.setSize(width, height);
        backgroundImage.setSize(width, height);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        // Reads back getHeight() rather than the argument, so the image matches the size the group
        // took.
        backgroundImage.setHeight(getHeight());
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        backgroundImage.setWidth(getWidth());
    }
}
