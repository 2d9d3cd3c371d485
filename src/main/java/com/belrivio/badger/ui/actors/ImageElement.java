/*
 * Builds a RevealGroup around a cached texture region. The layout is applied to the group first,
 * and the inner image is then sized to match the group. The image is stretched to fill the group
 * and is anchored at the top left. The whole group is excluded from touch handling.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.ui.widgets.RevealGroup;

public class ImageElement extends UiNode {

    /**
     * Null falls back to vertical on the first build, and that default is written back into this
     * field.
     */
    private Orientation orientation;

    public ImageElement() {
    }

    @Override
    public Actor createActor(UiNode parent) {
        return buildImage(parent);
    }

    public String file;

    public float ratio;
    public boolean reversed;

    public RevealGroup buildImage(UiNode parent) {
        TextureRegion textureRegion = TextureCache.getTextureRegion(file);

        if (orientation == null) orientation = Orientation.vertical;

        // applyLayout must run before the inner image is sized, because the image copies the
        // group's width and height as they stand after layout.
        RevealGroup image = applyLayout(parent, new RevealGroup(textureRegion, ratio, reversed, orientation));
        image.getImage().setWidth(image.getWidth());
        image.getImage().setHeight(image.getHeight());

        image.getImage().setAlign(Align.topLeft);
        // Stretch scaling fills the group exactly, even when the group's aspect ratio differs from
        // the texture's.
        image.getImage().setScaling(Scaling.stretch);

        // Images never take input, so touches pass through to whatever lies below them.
        image.setTouchable(Touchable.disabled);

        return image;
    }


}
