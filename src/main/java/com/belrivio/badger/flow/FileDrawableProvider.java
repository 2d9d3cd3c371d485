/*
 * An image node whose drawable comes from the texture region that TextureCache returns for the
 * stored file path.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.ui.actors.ImageNode;

public class FileDrawableProvider extends ImageNode {
	
	private String file;
	
	public FileDrawableProvider(String file) {
		this.file = file;
	}

    @Override
    public Drawable create(float w) {
        // Each call makes a new drawable around the region for the same file, whatever width is
        // passed.
        final TextureRegion region = TextureCache.getTextureRegion(file);
        return new TextureRegionDrawable(region);
    }
}
