package com.belrivio.badger.ui.actors;

import com.belrivio.badger.screen.stack.View;

public class SliderLayout extends LayoutNode {
	private SliderElement widenedTrack;
	private double addedWidth;

	@Override
	public void layout(UiNode parent, View view) {
		SliderElement track = (SliderElement) findNodeOfType("slider", SliderElement.class);
		// Widens the slider by the parent's width before layout. A repeated layout call replaces the
		// width it added before.
		if (track != widenedTrack) {
			widenedTrack = track;
			addedWidth = 0;
		}
		track.width += parent.actualWidth - addedWidth;
		addedWidth = parent.actualWidth;
		super.layout(parent, view);
	}
}
