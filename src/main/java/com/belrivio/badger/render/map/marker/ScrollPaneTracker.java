/*
 * Tracks the scroll pane's visible area in map pixels and hex cells, and drives the shared
 * animation values the renderers read. updateView recomputes the view once the pane has scrolled
 * or zoomed; advance steps the actions each frame and records the delta. The scale value pulses
 * 1.0 to 0.4 and back every two seconds, and setForward picks which slide action moves the offset
 * value between 0 and 1.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.player.IntRect;
import com.belrivio.badger.screen.stack.View;

public class ScrollPaneTracker {
	private View actor;
	/**
	 * One-slot arrays let the actions write values that the getters read back.
	 */
	private float scaleValues[] = new float[1];
	private float offsetValues[] = new float[1];
	private InterpolateAction pulseIn = new InterpolateAction(this, 1.0f, 0.4f, 1.0f, true, scaleValues);
	private InterpolateAction pulseOut = new InterpolateAction(this, 0.4f, 1.0f, 1.0f, true, scaleValues);
	private InterpolateAction slideIn = new InterpolateAction(this, 0.0f, 1.0f, 0.5f, false, offsetValues);
	private InterpolateAction slideOut = new InterpolateAction(this, 1.0f, 0.0f, 0.5f, false, offsetValues);
	private boolean forward;
	private float delta;
	private float zoom;
	private float elapsed;
	private Vector2 viewOrigin;
	private Vector2 viewCorner;
	private IntRect visibleCells;
	private IntRect visibleBounds;
	private Action loopAction;

	public ScrollPaneTracker(View actor, float zoom) {
		this.actor = actor;
		this.zoom = zoom;
		viewOrigin = new Vector2();
		viewCorner = new Vector2();
		visibleCells = new IntRect();
		visibleBounds = new IntRect();
		// The forever loop takes its actor from the view.
		loopAction = Actions.forever(Actions.sequence(pulseIn, pulseOut));
		loopAction.setActor(actor);
	}

	// Recomputes the visible area in map pixels and in hex cells (with a margin of cells around it).
	public void updateView() {
		// The actor's parent must be a ScrollPane. Its scroll Y counts from the top, so it is
		// turned into a bottom-based origin with the actor's height.
		ScrollPane scrollPane = (ScrollPane) actor.getParent();

		viewOrigin.set(scrollPane.getVisualScrollX() - scrollPane.getWidth() / 2 * getActorScale(),
			actor.getHeight() - scrollPane.getHeight() - scrollPane.getVisualScrollY() - (scrollPane.getHeight() / 2 * getActorScale()));
		viewCorner.set(viewOrigin.x + scrollPane.getWidth(), viewOrigin.y + scrollPane.getHeight());
		visibleBounds.x = (int) viewOrigin.x;
		visibleBounds.width = (int) (viewCorner.x - viewOrigin.x);
		visibleBounds.y = (int) (viewOrigin.y);
		visibleBounds.height = (int) (viewCorner.y - viewOrigin.y);
		// Columns are 0.75 of a map unit apart, with one cell of margin on each side, e.g. origin
		// x 600 and corner x 1400 at scale 1 give x 3 and width 8.
		visibleCells.x = (int) ((viewOrigin.x / getScale() / 200.0f) / 0.75f) - 1;
		visibleCells.y = (int) ((viewOrigin.y / getScale() / 120.0f / HexMap.ROW_HEIGHT)) - 1;
		visibleCells.width = (int) ((viewCorner.x / getScale() / 200.0f) / 0.75f) - visibleCells.x + 2;
		visibleCells.height = (int) (viewCorner.y / getScale() / 120.0f / HexMap.ROW_HEIGHT) - visibleCells.y + 2;
	}

	public void advance(float delta) {
		this.delta = delta;
		elapsed += delta;
		loopAction.act(delta);
		// Only the slide chosen by setForward runs; the other stays stopped.
		if (forward) {
			slideIn.act(delta);
		} else {
			slideOut.act(delta);
		}
	}

	public float getScale() { return actor.getScaleX() * zoom; }

	/** The zoom the terrain textures are drawn at, apart from the actor's own scale. */
	public float getTextureScale() {
		return zoom;
	}

	public float getActorScale() {
		return actor.getScaleX();
	}

	public Vector2 getViewOrigin() {
		return viewOrigin;
	}

	public IntRect getVisibleCells() {
		return visibleCells;
	}

	public IntRect getVisibleBounds() {
		return visibleBounds;
	}

	public float getDelta() { return delta; }

	public float getElapsed() {
		return elapsed;
	}

	public void setForward(boolean forward) {
		this.forward = forward;
		// Resets one slide and stops the other so only one writes the shared offset.
		if (forward) {
			slideIn.reset();
			slideOut.stop();
		} else {
			slideOut.reset();
			slideIn.stop();
		}
	}

	public float getScaleValue() {
		return scaleValues[0];
	}

	public float getOffsetValue() {
		return offsetValues[0];
	}
}
