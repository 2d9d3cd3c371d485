/*
 * Turns pinch gestures on the scroll pane into zoom around the pinch centre. The centre and the
 * content point under it are captured on the first pinch callback of a touch. Each zoom callback
 * then rescales from the scale at touch down and scrolls so that the same content point stays
 * under the centre. A touch that zoomed has smooth scrolling disabled while it lasts and its
 * touch-up event stopped.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.belrivio.badger.common.serialization.BadgerUtils;

class ScrollGestureListener extends ActorGestureListener {

	final ScrollContainer owner;
	private boolean moved;

	private Vector2 pinchCenter;
	private Vector2 pinchContent;
	/**
	 * Scale at touch down. Zoom ratios are always applied to this value, not chained.
	 */
	private float startScale;

	ScrollGestureListener(ScrollContainer owner) {
		this.owner = owner;
	}

	final boolean hasMoved() {
		return moved;
	}

	@Override
	public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Clearing the pinch data makes the next pinch capture a fresh centre.
		moved = false;
		pinchCenter = null;
		pinchContent = null;
		startScale = owner.getScale();
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (moved) {
			owner.getScrollPane().setSmoothScrolling(owner.smoothScrolling);
			// Stopping the event keeps the content from treating the end of a pinch as a click.
			event.stop();
		}
		moved = false;
	}

	@Override
	public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
			Vector2 pointer2) {
		// Runs once per touch, so the anchor stays fixed for the whole gesture.
		if (pinchCenter == null) {
			pinchCenter = new Vector2();
			pinchCenter.x = (initialPointer1.x + initialPointer2.x) / 2;
			pinchCenter.y = (initialPointer1.y + initialPointer2.y) / 2;
			pinchContent = new Vector2(pinchCenter);
			// Convert to scaled content coordinates, then measure y from the top.
			owner.scrollPane.localToDescendantCoordinates(owner.scrollPane.getWidget(), pinchContent);
			pinchContent.x *= owner.scrollPane.getWidget().getScaleX();
			pinchContent.y *= owner.scrollPane.getWidget().getScaleY();
			// Both values are flipped to be measured from the top, matching the pane's scroll
			// values, where 0 is the top.
			pinchCenter.y = owner.scrollPane.getHeight() - pinchCenter.y;
			pinchContent.y = owner.scrollPane.getWidget().getHeight() - pinchContent.y;
		}
	}

	@Override
	public void zoom(InputEvent event, float initialDistance, float distance) {
		// For example, a start scale of 1 with fingers going from 100 to 150 apart requests 1.5.
		if (owner.applyZoom(startScale * distance / initialDistance)) {

			float scaleChange = owner.getScale() / startScale;

			// Hit point has scaled up.
			float dx = pinchContent.x * scaleChange - (pinchCenter.x);
			float dy = pinchContent.y * scaleChange - (pinchCenter.y);

			// Clamped to the scrollable range, so near the edges the anchor point can drift from
			// under the fingers.
			dx = BadgerUtils.clamp(dx, 0, owner.scrollPane.getWidget().getWidth() - owner.scrollPane.getWidth());
			dy = BadgerUtils.clamp(dy, 0, owner.scrollPane.getWidget().getHeight() - owner.scrollPane.getHeight());

			owner.scrollPane.setScrollX(dx);
			owner.scrollPane.setScrollY(dy);

		}

		if (!moved) {
			// Turned off once per touch, so the scroll jumps straight to the anchored position.
			// touchUp restores the setting.
			owner.getScrollPane().setSmoothScrolling(false);
		}
		moved = true;
	}

}
