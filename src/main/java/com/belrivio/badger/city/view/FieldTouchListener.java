/*
 * Touch handler for a city field that is tied to a WallView, whose buttons are enabled while a
 * finger is down and disabled on release. A drag sends one event per gesture: force touch if the
 * field is unlocked, otherwise a field click. A tap without a drag sends a field click.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class FieldTouchListener extends ClickDetectListener {
    private CityField field;
    private boolean dragTriggered;
    private WallView button;
    final CityView cityView;

    public FieldTouchListener(CityView cityView, WallView button, CityField field) {
        this.cityView = cityView;
        this.button = button;
        this.field = field;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Turned on for the length of the press; touchUp turns the buttons off again before
        // passing the release on.
        this.button.setButtonsEnabled(true);

        dragTriggered = false;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);

        if (!dragTriggered && isDragged()) {
            dragTriggered = true;

            // There is no building check here, unlike FieldForceTouchListener. A drag on a locked
            // field is reported with the same event type and arguments as a tap.
            if (field.isUnlockedFor(cityView.gameModel)) {
                PooledUiEvent.dispatch(this.cityView.listener, UiEventType.FORCE_TOUCHED, 0, field);
            } else {
                PooledUiEvent.dispatch(this.cityView.listener, UiEventType.CITY_FIELD_CLICKED, field.getId(), field);
            }
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setButtonsEnabled(false);

        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // dragTriggered keeps a gesture whose drag already dispatched an event from sending a
        // second one.
        if (!dragTriggered) {
            PooledUiEvent.dispatch(this.cityView.listener, UiEventType.CITY_FIELD_CLICKED, field.getId(), field);
        }
    }
}
