/*
 * Callback for one loaded frame of a named animation. It fills its slot of the frame array and
 * counts it on the counter shared by that load's listeners.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.common.model.Callback;

class NamedFrameListener implements Callback<TextureRegion> {
	final MapObjectRenderer owner;
	final TextureRegion[] regions;
	final int index;
	final int[] counter;
	final String key;
	final Animation animation;

	NamedFrameListener(final MapObjectRenderer owner, final TextureRegion[] regions, final int index, final int[] counter, final String key, final Animation animation) {
		this.owner = owner;
		this.regions = regions;
		this.index = index;
		this.counter = counter;
		this.key = key;
		this.animation = animation;
	}

	@Override public void accept(TextureRegion region) {
		regions[index] = region;
		// When the last slot arrives, the full animation replaces the placeholder under the same
		// key in namedAnimations.
		if (++counter[0] == regions.length) owner.namedAnimations.put(key, animation);
	}
}
