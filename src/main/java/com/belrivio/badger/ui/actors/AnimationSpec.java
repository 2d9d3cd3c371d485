/*
 * Builds an animated image actor from frame image files, which are either listed in imageFiles or
 * generated from a format string over a frame range. buildAnimation first settles the file list,
 * then sizes the frame array and hands that same array to the Animation and the AnimatedImage
 * before any frame is filled in. loadFrames then fills the array, either at once or through
 * FrameLoader callbacks when lazyLoading is set. Layout is applied last.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.anim.PausingAnimation;

import java.util.ArrayList;
import java.util.Locale;

public class AnimationSpec extends UiNode {
	public String imageFileFormat;
	public ArrayList<String> imageFiles;
	public int startFrame;
	public int endFrame;
	public Animation.PlayMode playMode;
	public float frameDuration = 0.07f;
	public boolean flipX;
	public boolean flipY;
	public boolean running = true;
	public boolean disposable = true;
	public boolean lazyLoading;
	public int fastForwardFrame;
	public float intermission;

	@Override
	public Actor createActor(UiNode parent) {
		return buildAnimation(parent);
	}

	public AnimatedImage buildAnimation(UiNode parent) {
        // Must run before the array is sized, because it can replace imageFiles with a generated
        // list.
        getName();
        TextureRegion[] create = new TextureRegion[imageFiles.size()];
        Animation animation;
        // A positive intermission selects PausingAnimation; zero or a negative value uses a plain
        // Animation.
        if (intermission > 0.0f) {
            animation = new PausingAnimation(frameDuration, intermission, create);
        } else {
            animation = new Animation(frameDuration, create);
        }
        animation.setPlayMode(playMode);
        AnimatedImage animatedImage = new AnimatedImage(animation, running, disposable, fastForwardFrame, lazyLoading);

        // The animation already holds this array, so filling it here, or later from callbacks,
        // supplies its frames in place.
        loadFrames(create, animatedImage);

        applyLayout(parent, animatedImage);

        return animatedImage;
	}

	private void getName() {
		if (imageFileFormat != null) {
			imageFiles = new ArrayList<>();
			// Example: format "f%d" with start 3 and end 5 gives f3, f4, f5; start 5 and end 3
			// counts down to f5, f4, f3; equal bounds take the else branch and give one name.
			if (startFrame < endFrame) {
				for (int i = startFrame; i <= endFrame; i++) {
					imageFiles.add(String.format(Locale.ROOT, imageFileFormat, i));
				}
			} else {
				for (int i = startFrame; i >= endFrame; i--) {
					imageFiles.add(String.format(Locale.ROOT, imageFileFormat, i));
				}
			}
		}

		// Keeps imageFiles non-null, so an animation with no files gets a zero-length frame array.
		if (imageFiles == null) {
			imageFiles = new ArrayList<>();
		}
	}

	private void loadFrames(TextureRegion[] create, AnimatedImage image) {
		if (lazyLoading) {
			// A one-element array serves as a counter shared by every FrameLoader of this build.
			int[] loaded = new int[] { 0 };
			for (int i = 0; i < imageFiles.size(); i++) {
				TextureCache.getTexture(imageFiles.get(i), new FrameLoader(this, create, i, loaded, image));
			}
		} else {
			for (int i = 0; i < imageFiles.size(); i++) {
				Texture texture = TextureCache.getTexture(imageFiles.get(i));
				create[i] = new TextureRegion(texture);
				// The region is flipped vertically unless flipY is set, and horizontally only when
				// flipX is set.
				create[i].flip(flipX, !flipY);
			}
		}
	}
}
