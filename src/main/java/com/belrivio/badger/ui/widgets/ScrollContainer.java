/*
 * Wraps a scroll pane around one content actor and adds zoom by scaling that actor between a
 * minimum and a maximum scale. Pinch gestures arrive through a capture listener on the pane, and
 * on desktop mouse wheel scrolling also zooms; both go through applyZoom. Scroll targets are given
 * in unscaled content coordinates and multiplied by the current scale before they reach the pane.
 * An optional callback runs once the animated scroll has settled.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.ZoomScrollElement;

/**
 * A container that provides scrolling and zooming of a UI element.
 */
public class ScrollContainer extends View {

	InnerScrollPane scrollPane;

	/**
	 * Starts at 0 until the first applyZoom. scrollTo treats 0 as a scale of 1.
	 */
	float scale;

	private ScrollGestureListener gestureListener;

	/**
	 * With both limits at 1.0, every zoom clamps to 1 until the limits are changed.
	 */
	private float minScale = 1.0f;

	private float maxScale = 1.0f;

	/**
	 * Kept here so the gesture listener can restore the pane's setting after a pinch turns it off.
	 */
	boolean smoothScrolling;

	@Override
	public ViewSpec getSpec() {
		return getConfig();
	}

	public ScrollContainer() {
		setupScrollPane(null);
	}

	public ScrollContainer(ZoomScrollElement e, Actor content) {
		super(e);
		smoothScrolling = e.smoothScrolling;
		setupScrollPane(content);
	}

	private void setupScrollPane(Actor content) {
		gestureListener = new ScrollGestureListener(this);
		scrollPane = new InnerScrollPane(this, content);
		// A capture listener sees touch events before the content's own listeners, which lets
		// touchUp stop them after a pinch.
		scrollPane.addCaptureListener(gestureListener);
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			scrollPane.addListener(new ZoomScrollListener(this));
		}
		addActor(scrollPane);
	}

	/**
	 * True only while a zoom gesture has happened during the current touch, because only zoom sets
	 * the flag.
	 */
	public boolean isScrolling() {
		return gestureListener.hasMoved();
	};

	public void setSmoothScrolling(boolean smoothScrolling) {
		scrollPane.setSmoothScrolling(smoothScrolling);
		this.smoothScrolling = smoothScrolling;
	}

	public void setOverscroll(boolean overscrollX, boolean overscrollY) {
		scrollPane.setOverscroll(overscrollX, overscrollY);
	}

	public void setFlingTime(float flingTime) {
		scrollPane.setFlingTime(flingTime);
	}

	public void setWidget(Actor w) {
		scrollPane.setWidget(w);
		refreshLayout();
	}

	public void refreshLayout() {
		// Invalidates first so that the fit works from the new widget's sizes.
		scrollPane.invalidate();
		UiLoader.fitScrollPane(this, scrollPane);
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * @return true if the scale was changed.
	 */
	public boolean applyZoom(float targetScale) {
		// For example, a request of 3 with limits 0.5..2 becomes 2. If it equals the current
		// scale, nothing is relaid out and false is returned.
		targetScale = BadgerUtils.clamp(targetScale, minScale, maxScale);
		if (this.scale != targetScale) {
			scale = targetScale;
			getScrollPane().getWidget().setScale(targetScale);
			getScrollPane().layout();
			return true;
		}
		return false;
	}

	public void scrollToActor(final Actor actor) {
		scrollToActor(actor, null);
	}

	public void scrollToActor(final Actor actor, final Runnable onComplete) {
		// Takes the position in the widget's unscaled coordinates. scrollTo applies the scale.
		Vector2 pos = actor.localToAscendantCoordinates(scrollPane.getWidget(), new Vector2());
		scrollTo(pos.x, pos.y, actor.getWidth(), actor.getHeight(), onComplete);
	}

	public void scrollTo(float x, float y) {
		scrollTo(x, y, 0, 0);
	}

	public void scrollTo(float x, float y, float width, float height) {
		scrollTo(x, y, width, height, null);
	}

	public void scrollTo(float x, float y, float width, float height, final Runnable onComplete) {
		// At scale 2, a target x of 50 becomes a pane scroll to 100.
		float s = scale != 0 ? scale : 1.0f;
		getScrollPane().scrollTo(x * s, y * s, width * s, height * s, true, true);
		if (onComplete != null) {
			// The action polls each frame and runs the callback once the visual scroll has caught
			// up with the target.
			addAction(new ScrollEndAction(this, onComplete));
		}
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public ZoomScrollElement getConfig() {
		return (ZoomScrollElement) super.getSpec();
	}

}
