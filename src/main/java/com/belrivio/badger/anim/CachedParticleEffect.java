/*
 * Particle effect whose emitter textures are fetched from TextureCache by file path instead of
 * being loaded per effect.
 */
package com.belrivio.badger.anim;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.belrivio.badger.flow.TextureCache;

public class CachedParticleEffect extends ParticleEffect {

	@Override
	protected Texture loadTexture(FileHandle file) {
		return TextureCache.getTexture(file.path());
	}

}
