/*
 * Plays an Animation inside an Image by setting the drawable's region to the key frame for an
 * accumulated state time. act advances stateTime only while both playing and active are set, and
 * draw reads that time to pick the frame, so both must run each frame for motion to show. restart
 * rewinds to the start frame and clears playing, which is why start calls play after it.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An Image widget which can play an animation.
 */
public class AnimatedImage extends Image {

    /**
     * Key frames are cast to TextureRegion in draw, so this animation must hold regions.
     */
    private Animation animation;
    
    /**
     * Seconds into the animation; getKeyFrame, getKeyFrameIndex and isAnimationFinished all read
     * it.
     */
    private float stateTime;
    /**
     * Start position counted in frames and turned into seconds on each rewind: 3 frames at 0.1 s
     * each give a stateTime of 0.3.
     */
    private float startTime;
    private boolean playing;
    private boolean looping;
    
    private boolean active = true;

    /**
     * Here, as in restart, startTime is a frame count: the initial stateTime is that many frames.
     */
    public AnimatedImage(Animation animation, boolean playOnStart, boolean looping, float startTime, boolean active) {
        setAnimation(animation, playOnStart, looping);
        this.stateTime = startTime * getFrameDuration();
        this.startTime = startTime;
        this.active = !active;
    }

    private void setAnimation(Animation animation, boolean playOnStart, boolean looping) {
        this.animation = animation;
        this.playing = playOnStart;
        this.looping = looping;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Both flags must be set, otherwise time stands still.
        if (playing && active) {
            stateTime += delta;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isFinished() && looping) {
            return;
        }
        // When not playing or not active, nothing is drawn at all, not even the last frame.
        if (playing && active) {
            Drawable drawable = getDrawable();
            // Any other drawable is replaced once, so later frames only change the region of the
            // same object.
            if (drawable == null || !(drawable instanceof TextureRegionDrawable)) {
                drawable = new TextureRegionDrawable();
                setDrawable(drawable);
            }

            TextureRegionDrawable textureDrawable = (TextureRegionDrawable) drawable;
            TextureRegion keyFrame = (TextureRegion) animation.getKeyFrame(stateTime);
            if (keyFrame != null) {
                textureDrawable.setRegion(keyFrame);
                super.draw(batch, parentAlpha);
            }

        }
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void start() {
        restart();
        play();
    }

    public void stop() {
        pause();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFinished() {
        return !hasCyclicMode() && animation.isAnimationFinished(stateTime);
    }

    public void restart() {
        stateTime = startTime * getFrameDuration();
        playing = false;
    }

    /**
     * Every mode other than NORMAL and REVERSED counts as cyclic, so isFinished is false for it
     * whatever the state time.
     */
    private boolean hasCyclicMode() {
        return animation.getPlayMode() != Animation.PlayMode.NORMAL
                && animation.getPlayMode() != Animation.PlayMode.REVERSED;
    }

    public float getFrameDuration() {
        return animation.getFrameDuration();
    }
    
    public int getKeyFrameIndex() {
        return animation.getKeyFrameIndex(stateTime);
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
}
