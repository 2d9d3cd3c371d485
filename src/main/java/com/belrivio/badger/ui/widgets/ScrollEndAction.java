/*
 * Waits until the container's pane shows its target scroll position in both axes, then runs the
 * callback once and finishes. A pane that is already at its target runs the callback on the first
 * act.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Action;

class ScrollEndAction extends Action {

	final ScrollContainer owner;
	final Runnable onComplete;

	ScrollEndAction(ScrollContainer owner, Runnable onComplete) {
		this.owner = owner;
		this.onComplete = onComplete;
	}

	@Override
	public boolean act(float delta) {
		if (owner.getScrollPane().getScrollX() == owner.getScrollPane().getVisualScrollX() && owner.getScrollPane()
				.getScrollY() == owner.getScrollPane().getVisualScrollY()) {
			onComplete.run();
			return true;
		}
		return false;
	}
}
