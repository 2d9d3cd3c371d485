/*
 * Callback for one loaded secondary frame of a tile particle animation, placed after the repeated
 * main frames. It fills its slot and counts it on the counter it shares with that load's
 * main-frame listeners.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.client.game.world.map.tile.TileAnimation;
import com.belrivio.badger.common.model.Callback;

class SecondaryFrameListener implements Callback<TextureRegion> {
	final MapObjectRenderer owner;
	final TextureRegion[] regions;
	final int index;
	final int[] counter;
	final TileAnimation spec;
	final Animation animation;

	SecondaryFrameListener(final MapObjectRenderer owner, final TextureRegion[] regions, final int index, final int[] counter, final TileAnimation spec, final Animation animation) {
		this.owner = owner;
		this.regions = regions;
		this.index = index;
		this.counter = counter;
		this.spec = spec;
		this.animation = animation;
	}

	@Override public void accept(TextureRegion region) {
		regions[index] = region;
		// Main and secondary frames share one count, so whichever listener fills the last slot
		// swaps the full animation into particleAnimations.
		if (++counter[0] == regions.length) owner.particleAnimations.put(spec, animation);
	}
}
