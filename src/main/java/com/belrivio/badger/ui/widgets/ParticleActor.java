/*
 * Shows a particle effect as a scene actor. The effect stays centred on the actor and is scaled by
 * how much the actor's size exceeds a reference size. The effect is advanced and drawn in the same
 * draw call.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleActor extends Actor {

	private ParticleEffect effect;
	/**
	 * Scale already applied to the effect, so each later resize only applies the change.
	 */
	private float scaleFactor;
	private float refWidth;
	private float refHeight;

	public ParticleActor(ParticleEffect effect) {
		this.effect = effect;
		this.scaleFactor = 1.0f;
	}

	/**
	 * Must be called before the first size change, because updateScale divides by these values.
	 */
	public void setReference(float refWidth, float refHeight) {
		this.refWidth = refWidth;
		this.refHeight = refHeight;
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		updateScale();
		centerEffect();
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		centerEffect();
	}
	
	private void updateScale() {
		// The larger ratio wins. A reference of 100 by 200 sized to 200 by 300 gives max(2, 1.5) =
		// 2.
		float scale = Math.max(getWidth() / refWidth, getHeight() / refHeight);
		// scaleEffect multiplies the current scale, so going from 2 to 3 applies 1.5.
		effect.scaleEffect(scale / scaleFactor);
		scaleFactor = scale;
	}
	
	private void centerEffect() {
		effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect advances only while the actor is drawn, using the frame's delta time.
		effect.update(Gdx.graphics.getDeltaTime());
		effect.draw(batch);
	}

	public ParticleEffect getEffect() {
		return effect;
	}

}
