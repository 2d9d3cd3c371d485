/*
 * Builds a ProgressBar group. The bar is laid out, the frame and then any children are added as
 * actors, and then the scaled maximum width, the fill from bar, the starting progress and an
 * optional label are set. Copies duplicate bar, frame and text as well as the children.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;

public class ProgressNode extends GroupNode {
	/**
	 * full width
	 */
	public float maxWidth;
	/**
	 * current progress
	 */
	public float progress;
	/**
	 * decorations / empty bar
	 */
	public UiNode frame;
	/**
	 * progress bar
	 */
	public NinePatchNode bar;

	public LabelSpec text;

	@Override
	public Group createGroup(final UiNode parent) {
		return createProgressBar(parent);
	}

	@Override
	public Actor createActor(final UiNode parent) {
		return createProgressBar(parent);
	}

	@Override
	public UiNode copy() {
		return copyProgressNode();
	}

	@Override
	public Object clone() {
		return copyProgressNode();
	}
	public ProgressBar createProgressBar(final UiNode parent) {
		final ProgressBar result = new ProgressBar();
		applyLayout(parent, result);
		if (frame != null) result.addActor(frame.createActor(this));
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				result.addActor(children.get(i).createActor(this));
			}
		}
		result.setMaxWidth(maxWidth * actualScale);
        // bar is required here. It is built with this node as parent, so it uses the scale set by
        // applyLayout.
        result.setFill(bar.createImage(this));
		result.setProgress(progress);

        if (text != null) {
            result.setLabel((TextLabel) text.createActor(this));
        }

		return result;
	}

	public void setText(String text) {
		// Does nothing when there is no text node.
		if (this.text != null) this.text.setText(text);
	}

    public ProgressNode copyProgressNode() {
        // super.copy rebuilds only the children list, so the three part fields would otherwise be
        // shared.
        final ProgressNode result = (ProgressNode) super.copy();
        if (result != null) {
            if (bar != null) result.bar = (NinePatchNode) bar.copy();
            if (frame != null) result.frame = frame.copy();
            if (text != null) result.text = (LabelSpec) text.copy();
        }

        return result;
    }
}
