/*
 * Turns gestures on a march button into UI events for the button's handler, each carrying the
 * button's march. A tap sends a selection event; a long press, or a pan that continues more than
 * 1.5 seconds after touch down, sends a long-press event. touchDown resets the timer and the fired
 * flag, so at most one long-press event goes out per touch.
 */
package com.belrivio.badger.march.view2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class MarchGestureListener extends ActorGestureListener {
    private boolean longPressFired;
    private long touchDownTime;
    final MarchControlButtonView owner;

    MarchGestureListener(MarchControlButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        PooledUiEvent.dispatch(owner.listener, UiEventType.LIST_ITEM_SELECTED, 0, owner.march);
    }

    @Override
    public boolean longPress(Actor actor, float x, float y) {
        // The flag stops a second event when a pan has already fired one during the same touch.
        if (!longPressFired) {
            longPressFired = true;
            PooledUiEvent.dispatch(owner.listener, UiEventType.LIST_ITEM_LONG_PRESSED, 0, owner.march);
        }
        return super.longPress(actor, x, y);
    }

    // a pan held long enough also counts as a long press
    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        super.pan(event, x, y, deltaX, deltaY);
        // E.g. a touch down at 1000 ms and a pan at 2600 ms give 1600 > 1500, so the event fires.
        if (!longPressFired && TimeUtils.millis() - touchDownTime > 1500L) {
            longPressFired = true;
            PooledUiEvent.dispatch(owner.listener, UiEventType.LIST_ITEM_LONG_PRESSED, 0, owner.march);
        }
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        super.touchDown(event, x, y, pointer, button);
        touchDownTime = TimeUtils.millis();
        longPressFired = false;
    }
}
