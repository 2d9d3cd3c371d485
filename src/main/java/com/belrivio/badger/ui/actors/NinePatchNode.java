/*
 * Builds nine-patch images and drawables from a cached texture region. createNinePatch cuts the
 * region into up to nine crops and leaves out empty bands. If the left and middle columns are both
 * missing, the right column moves into the center slots, and likewise for a missing top and middle
 * row. createImage scales the patch by the laid-out actualScale, and create scales it by the given
 * factor.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.belrivio.badger.flow.TextureCache;

public class NinePatchNode extends UiNode implements DrawableProvider {

	public String file;
	/**
	 * Border sizes in pixels of the source region.
	 */
	public int left, right, top, bottom;

	@Override
	public Actor createActor(final UiNode parent) {
		return createImage(parent);
	}

	public Image createImage(final UiNode parent) {
		final NinePatch ninePatch = createNinePatch(TextureCache.getTextureRegion(file), left, right, top, bottom);
		final Image result = applyLayout(parent, new Image(ninePatch));
		result.setScaling(Scaling.stretch);
		// Scaling comes after applyLayout, because applyLayout sets actualScale.
		ninePatch.scale(actualScale, actualScale);
		return result;
	}

	@Override
	public Drawable create(final float scale) {
		final NinePatch ninePatch = createNinePatch(TextureCache.getTextureRegion(file), left, right, top, bottom);
		ninePatch.scale(scale, scale);
		return new NinePatchDrawable(ninePatch);
	}

	public static NinePatch createNinePatch (TextureRegion region, int left, int right, int top, int bottom) {
		if (region == null) throw new IllegalArgumentException("region cannot be null.");

		// A region 48 wide with left 16 and right 16 leaves a middle column 16 wide; a middle of
		// zero or less drops that column.
		int middleWidth = region.getRegionWidth() - left - right;
		int middleHeight = region.getRegionHeight() - top - bottom;

		// cropped regions are flipped vertically, so the top rows fill the bottom patches
		TextureRegion[] patches = new TextureRegion[9];
		if (top > 0) {
			if (left > 0) patches[NinePatch.BOTTOM_LEFT] = TextureRegions.cropRegion(region, 0f, 0f, left, top);
			if (middleWidth > 0) patches[NinePatch.BOTTOM_CENTER] = TextureRegions.cropRegion(region, left, 0f, middleWidth, top);
			if (right > 0) patches[NinePatch.BOTTOM_RIGHT] = TextureRegions.cropRegion(region, left + middleWidth, 0f, right, top);
		}
		if (middleHeight > 0) {
			if (left > 0) patches[NinePatch.MIDDLE_LEFT] = TextureRegions.cropRegion(region, 0f, top, left, middleHeight);
			if (middleWidth > 0) patches[NinePatch.MIDDLE_CENTER] = TextureRegions.cropRegion(region, left, top, middleWidth, middleHeight);
			if (right > 0) patches[NinePatch.MIDDLE_RIGHT] = TextureRegions.cropRegion(region, left + middleWidth, top, right, middleHeight);
		}
		// The crops from the far band, sized by bottom, fill the top slots.
		if (bottom > 0) {
			if (left > 0) patches[NinePatch.TOP_LEFT] = TextureRegions.cropRegion(region, 0f, top + middleHeight, left, bottom);
			if (middleWidth > 0) patches[NinePatch.TOP_CENTER] = TextureRegions.cropRegion(region, left, top + middleHeight, middleWidth, bottom);
			if (right > 0) patches[NinePatch.TOP_RIGHT] = TextureRegions.cropRegion(region, left + middleWidth, top + middleHeight, right, bottom);
		}

		// Draw only what is available.
		if (left == 0 && middleWidth == 0) {
			patches[NinePatch.TOP_CENTER] = patches[NinePatch.TOP_RIGHT];
			patches[NinePatch.MIDDLE_CENTER] = patches[NinePatch.MIDDLE_RIGHT];
			patches[NinePatch.BOTTOM_CENTER] = patches[NinePatch.BOTTOM_RIGHT];
			patches[NinePatch.TOP_RIGHT] = null;
			patches[NinePatch.MIDDLE_RIGHT] = null;
			patches[NinePatch.BOTTOM_RIGHT] = null;
		}
		// When only the band sized by bottom exists, it moves into the middle row so that it
		// stretches vertically.
		if (top == 0 && middleHeight == 0) {
			patches[NinePatch.MIDDLE_LEFT] = patches[NinePatch.TOP_LEFT];
			patches[NinePatch.MIDDLE_CENTER] = patches[NinePatch.TOP_CENTER];
			patches[NinePatch.MIDDLE_RIGHT] = patches[NinePatch.TOP_RIGHT];
			patches[NinePatch.TOP_LEFT] = null;
			patches[NinePatch.TOP_CENTER] = null;
			patches[NinePatch.TOP_RIGHT] = null;
		}

		return new NinePatch(patches);
	}
}
