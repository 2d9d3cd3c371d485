/*
 * Animation that leaves a blank gap of pauseDuration after each pass through its frames:
 * getAnimationDuration includes the pause, getKeyFrame returns null inside the gap, and
 * getKeyFrameIndex removes the pauses of completed cycles before the base class picks a frame.
 */
package com.belrivio.badger.anim;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PausingAnimation extends Animation<TextureRegion> {

	private float pauseDuration;


	public PausingAnimation(float frameDuration, TextureRegion... keyFrames) {
		super(frameDuration, keyFrames);
	}


	public PausingAnimation(float frameDuration, float pauseDuration, TextureRegion... keyFrames) {
		super(frameDuration, keyFrames);
		this.pauseDuration = pauseDuration;
	}


	public boolean isPaused(float stateTime) {
		return pauseDuration > 0 && stateTime % getAnimationDuration() > super.getAnimationDuration();
	}


	@Override
	public float getAnimationDuration() {
		return super.getAnimationDuration() + pauseDuration;
	}


	@Override
	public int getKeyFrameIndex(float stateTime) {
		if (pauseDuration > 0) {
			// With 4 frames of 0.1 s and a 0.6 s pause, stateTime 1.25 becomes 0.65, index 6,
			// which LOOP mode wraps to frame 2.
			return super.getKeyFrameIndex(stateTime - (int) (stateTime / getAnimationDuration()) * pauseDuration);
		}
		return super.getKeyFrameIndex(stateTime);
	}


	@Override
	public TextureRegion getKeyFrame(float stateTime, boolean looping) {
		return isPaused(stateTime) ? null : super.getKeyFrame(stateTime, looping);
	}


	@Override
	public TextureRegion getKeyFrame(float stateTime) {
		return isPaused(stateTime) ? null : super.getKeyFrame(stateTime);
	}

}
