/*
 * Cuts a sub-region from a texture region by pixel offsets and flips it vertically.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

class TextureRegions {
	private TextureRegions(){}
	public static TextureRegion cropRegion(TextureRegion tr, float dx, float dy, float width, float height) {
		// use pixels
		final int x = Math.round(tr.getRegionX()+dx);
		// Offsets are rounded to whole pixels, and y starts one region height back from regionY
		// before dy is added.
		final int y = Math.round(tr.getRegionY()-tr.getRegionHeight()+dy);
		final int w = Math.round(width);
		final int h = Math.round(height);
		final TextureRegion result = new TextureRegion(tr.getTexture(), x, y, w, h);
		result.flip(false, true);
		return result;
	}
}
