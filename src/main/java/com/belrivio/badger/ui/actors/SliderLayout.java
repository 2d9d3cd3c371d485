package com.belrivio.badger.ui.actors;

import com.belrivio.badger.screen.stack.View2;

public class SliderLayout extends LayoutNode {
	@Override
	public void layout(UiNode parent, View2 view) {
		SliderElement track = (SliderElement) findNodeOfType("slider", SliderElement.class);
		// Widens the slider by the parent's width before layout. Every layout call adds that width
		// again.
		track.width = track.width + parent.actualWidth;
		super.layout(parent, view);
	}
}
