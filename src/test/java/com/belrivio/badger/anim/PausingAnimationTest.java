/*
 * Checks two timing rules of looping animations: a PausingAnimation shows no frame for a while
 * after its frames before it loops, and an AnimatedImage started some frames in keeps that offset
 * when restarted.
 */
package com.belrivio.badger.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.ui.widgets.AnimatedImage;

import org.junit.Test;

/** Looping effects hold after each run of frames, then start over from the first frame. */
public class PausingAnimationTest {

    private final TextureRegion first = new TextureRegion();
    private final TextureRegion second = new TextureRegion();
    /**
     * With these arguments the test expects a 1.5-second loop: first from 0 to 0.5, second from
     * 0.5 to 1.0, and no frame until 1.5.
     */
    private final PausingAnimation animation = new PausingAnimation(0.5f, 0.5f, first, second);

    @Test
    public void holdsAfterTheFramesThenRestarts() {
        assertSame(first, animation.getKeyFrame(0.2f, true));
        assertSame(second, animation.getKeyFrame(0.7f, true));
        assertNull(animation.getKeyFrame(1.2f, true));
        assertSame(first, animation.getKeyFrame(1.7f, true));
        assertSame(second, animation.getKeyFrame(2.2f, true));
    }

    @Test
    public void anEffectFastForwardedByAFrameStartsAndRestartsOnThatFrame() {
        AnimatedImage effect = new AnimatedImage(new Animation(0.1f, first, second, first, second), true, false, 1, false);
        assertEquals(1, effect.getKeyFrameIndex());
        effect.restart();
        // restart goes back to the offset frame, not to index 0.
        assertEquals(1, effect.getKeyFrameIndex());
    }
}
