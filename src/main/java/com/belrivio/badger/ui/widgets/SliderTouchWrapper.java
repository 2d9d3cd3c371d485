/*
 * Wraps the slider's original input listener and forwards every touch call to it. touchDown and
 * touchUp cancel the event first, which in scene2d stops it from reaching other listeners and
 * parents, while the wrapped listener is still called directly.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class SliderTouchWrapper extends InputListener {

    private InputListener wrapped;
    final SliderWidget owner;

    public SliderTouchWrapper(final SliderWidget owner, InputListener wrapped) {
        this.owner = owner;
        this.wrapped = wrapped;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.cancel();
        return wrapped.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.cancel();
        wrapped.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // Drags are forwarded without cancelling the event.
        wrapped.touchDragged(event, x, y, pointer);
    }

}
