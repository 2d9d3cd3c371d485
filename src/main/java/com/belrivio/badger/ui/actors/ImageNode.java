/*
 * Builds an Image actor from a cached texture file, with optional flip, tint, tiling and sizing
 * from the texture. A node without a file gets the one shared blank-texture image. When the
 * platform supports non-power-of-two textures, tiling uses texture wrap with stretched UVs;
 * otherwise it uses a TiledDrawableImage. create supplies a plain drawable of the cached region.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.widgets.TiledDrawableImage;

public class ImageNode extends UiNode implements DrawableProvider {

	public String file;
    /**
     * Packed color value; 0 leaves the image untinted.
     */
    public int color;
    /**
     * When set, the image takes the texture's pixel size times the scale, centered on its laid-out
     * position.
     */
    public boolean autoSize;
    public boolean flipX, flipY;
    public boolean tiling;
    private static Image emptyImage;

    @Override
    public Actor createActor(final UiNode parent) {
        return createImage(parent);
    }

    public Image createImage(final UiNode parent) {
        Image result;
        if (file == null) {
            result = createEmptyImage();
        }else {
            // A flip or tiling changes the region itself, so a fresh region is made rather than
            // changing the cached one.
            TextureRegion textureRegion = flipX || flipY
                    ? new TextureRegion(TextureCache.getTexture(file))
                    : tiling
                    ? new TextureRegion(TextureCache.getTextureRegion(file))
                    : TextureCache.getTextureRegion(file);
            if(flipX || flipY) textureRegion.flip(flipX, !flipY);
            final Texture texture = textureRegion.getTexture();
            final boolean hasNpot = UiLoader.supportsNonPowerOfTwo();
            // The tiled-drawable image is used only when tiling is on and non-power-of-two
            // textures are unsupported.
            if(hasNpot || !tiling) result = new Image(textureRegion);
            else {
                result = new TiledDrawableImage(textureRegion);
            }
            if(color != 0) result.setColor(new Color(color));

            // layout
            applyLayout(parent, result);
            if (autoSize) {
                // The texture size is halved with integer division before scaling. A 65 by 32
                // texture at scale 2 shifts x by -64 and y by -32, and the size becomes 130 by 64.
                result.setBounds(
                        result.getX() - (texture.getWidth() / 2 * actualScale),
                        result.getY() - (texture.getHeight() / 2 * actualScale),
                        texture.getWidth() * actualScale,
                        texture.getHeight() * actualScale
                );
            }

            if(tiling){
                if(hasNpot) {
                    // tiling
                    texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                    // rx and ry count texture repeats across the image. A 300-wide image over a
                    // 100-pixel texture at scale 1.5 gives rx 2, so U2 = 2 draws it twice.
                    final float rx = (result.getWidth() / (texture.getWidth() * actualScale));
                    final float ry = (result.getHeight() / (texture.getHeight() * actualScale));
                    textureRegion.setU2(rx);
                    textureRegion.setV2(-ry);
                }
                else {
                    // The tiled image gets the scale as an actor scale rather than as UV repeat
                    // counts.
                    result.setScale(actualScale);
                }
            }
            result.setAlign(Align.topLeft);
            result.setScaling(Scaling.stretch);
        }

		return result;
	}

	@Override
	public Drawable create(final float scale) {
		final TextureRegion textureRegion = TextureCache.getTextureRegion(file);
		return new TextureRegionDrawable(textureRegion);
	}

    private Image createEmptyImage() {
        if (emptyImage == null) {
            emptyImage = new Image(TextureCache.blankTexture);
        }
        return emptyImage;
    }
}
