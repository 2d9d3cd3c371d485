/*
 * Forwards position, update and draw to a wrapped ParticleEffect, keeps a width and height that
 * only the getters read, and tracks the current scale so scaling can be set absolutely.
 */
package com.belrivio.badger.anim;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticleEffectHolder {

	private float scale = 1;


	private ParticleEffect effect;


	private int width;


	private int height;


	public ParticleEffectHolder(ParticleEffect effect, int width, int height) {
		this.effect = effect;
		this.width = width;
		this.height = height;
	}


	public void setPosition(float x, float y) {
		effect.setPosition(x, y);
	}


	public void update(float delta) {
		effect.update(delta);
	}


	public void draw(Batch batch) {
		effect.draw(batch);
	}


	public int getWidth() {
		return width;
	}


	public int getHeight() {
		return height;
	}


	public void setScale(float value) {
		// Going from scale 2 to 3 calls scaleEffect(1.5); an equal value makes no call.
		if (scale != value) {
			// scaleEffect is relative to the current scale
			effect.scaleEffect(value / scale);
			scale = value;
		}
	}

}
