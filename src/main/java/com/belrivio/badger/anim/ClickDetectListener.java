/*
 * Tracks one press at a time: touchDown stores pointer, button and press point; touchDragged
 * re-tests the hit and, on a miss, ends the press and forgets the press point; touchUp counts the
 * click and runs onClick() when the release still hits, then clears press state. Because the press
 * point is the origin of the tap area, once touchDragged has forgotten it a release must land on
 * the actor itself.
 */
package com.belrivio.badger.anim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.flow.ErrorHandler;
import com.belrivio.badger.bridge.Services;

/**
 * Turns a press and release over the actor, or within tapSize of the press point, into onClick().
 * Quick repeats are counted in clickCount.
 */
public class ClickDetectListener extends InputListener {

	/**
	 * Tolerance in stage units on each axis around the press point; a release 13 units off on both
	 * axes still counts, 14 does not.
	 */
	private float tapSize = 14;
	private float touchDownX = -1, touchDownY = -1;
	private int touchPointer = -1;
	private int touchButton = -1;
	/**
	 * 0.4 seconds in nanoseconds (400,000,000), compared with differences of TimeUtils.nanoTime().
	 */
	private long multiTapInterval = (long) (0.4f * 1000000000);
	private boolean pressed, hovered, cancelled, dragged;
	private long lastClickTime;
	private int clickCount;
	private boolean soundEnabled;

	private int pointer;


	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A press already held makes this reject the touch, and returning false keeps scene2d from
		// sending this listener the later events of that touch.
		if (pressed || (pointer == 0 && this.pointer != -1 && button != this.pointer)) {
			return false;
		}
		pressed = true;
		this.touchPointer = pointer;
		this.touchButton = button;
		this.touchDownX = x;
		this.touchDownY = y;
		dragged = false;
		return true;
	}


	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (pointer != touchPointer || cancelled) {
			return;
		}
		// Moving off the actor and beyond the tap area ends the press and clears the press point,
		// so the release then counts only if it lands back on the actor.
		pressed = hitsActor(event.getListenerActor(), x, y);
		if (!dragged && Services.haptics.getRate(pointer) > 6) {
			dragged = true;
			Services.haptics.vibrate();
		}
		if (pressed && pointer == 0 && this.pointer != -1 && !Gdx.input.isButtonPressed(this.pointer)) {
			pressed = false;
		}
		if (!pressed) {
			resetTouch();
		}
	}


	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer != touchPointer) {
			return;
		}
		if (!cancelled) {
			boolean touchOver = hitsActor(event.getListenerActor(), x, y);
			// Ignore touch up if the wrong mouse button.
			if (touchOver && pointer == 0 && this.pointer != -1 && button != this.pointer) {
				touchOver = false;
			}
			if (touchOver) {
				long time = TimeUtils.nanoTime();
				// A click more than 0.4 s after the previous one restarts the count: clicks at 0,
				// 0.3 and 0.9 s give counts 1, 2 and then 1.
				if (time - lastClickTime > multiTapInterval) {
					clickCount = 0;
				}
				clickCount++;
				lastClickTime = time;
				// Errors from onClick() are handed to ErrorHandler instead of propagating, so the
				// reset below still runs.
				try {
					onClick(event, x, y);
				} catch (GameException e) {
					ErrorHandler.handleServerError(e);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
		// Runs whether or not the release counted, so the next touchDown passes its pressed check.
		pressed = false;
		touchPointer = -1;
		touchButton = -1;
		cancelled = false;
	}


	@Override
	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		if (pointer == -1 && !cancelled) {
			hovered = true;
		}
	}


	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		if (pointer == -1 && !cancelled) {
			hovered = false;
		}
	}


	/**
	 * Subclasses override this; the base only calls haptics.vibrate() when sound is enabled.
	 */
	public void onClick(InputEvent event, float x, float y) {
		if (soundEnabled) {
			Services.haptics.vibrate();
		}
	}


	public boolean hitsActor(Actor actor, float x, float y) {
		Actor hit = actor.hit(x, y, true);
		if (hit == null || !hit.isDescendantOf(actor)) {
			return isWithinTapSize(x, y);
		}
		return true;
	}


	public boolean isWithinTapSize(float x, float y) {
		if (touchDownX == -1 && touchDownY == -1) {
			return false;
		}
		return Math.abs(x - touchDownX) < tapSize && Math.abs(y - touchDownY) < tapSize;
	}


	public void resetTouch() {
		touchDownX = -1;
		touchDownY = -1;
	}


	public boolean isDragged() {
		return dragged;
	}


	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
