package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Reports every touch down, up and drag to the quest view as user activity.
 */
class TouchActivityListener extends InputListener {
	final MainHudController controller;

	TouchActivityListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		controller.questView.onUserActivity();

		// A touch focus of its own brings this listener the touch up and drag events of this
		// touch. The base InputListener result is returned unchanged, so this listener doesn't
		// decide whether the touch is handled.
		event.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		return super.touchDown(event, x, y, pointer, button);
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		controller.questView.onUserActivity();
  }

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
		controller.questView.onUserActivity();
	}
}
