package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

class InnerScrollPane extends ScrollPane {

	final ScrollContainer owner;

	public InnerScrollPane(ScrollContainer owner, Actor actor) {
		super(actor);
		this.owner = owner;
	}

	// While flinging, a long frame is applied as a 0.1 step followed by the remainder.
	@Override
	public void act(float delta) {
		if (delta > 0.1f && isFlinging()) {
			// For example, a 0.25 frame runs as 0.1 then 0.15.
			super.act(0.1f);
			super.act(delta - 0.1f);
		} else {
			super.act(delta);
		}
	}
}
