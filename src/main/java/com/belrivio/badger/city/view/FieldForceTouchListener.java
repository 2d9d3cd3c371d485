/*
 * Touch handler for a city field that reports to the city view's listener. A drag on a built,
 * unlocked field becomes a force-touch event, and a plain tap becomes a field-click event. Every
 * touch-down also closes any open popup first.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class FieldForceTouchListener extends ClickDetectListener {
    private CityField field;
    private boolean dragTriggered;
    final CityView cityView;

    public FieldForceTouchListener(CityView cityView, CityField field) {
        this.cityView = cityView;
        this.field = field;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.cityView.hidePopup();

        // Reset for each new gesture, so a drag in an earlier touch cannot suppress this gesture's
        // click.
        dragTriggered = false;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);

        // Force touch fires at most once per gesture, and only when the field is unlocked for the
        // player and the city already has a building at the field's id.
        if (!dragTriggered && isDragged() && field.isUnlockedFor(this.cityView.gameModel)
                && this.cityView.gameModel.getCity().getBuilding(field.getId()) != null) {
            dragTriggered = true;

            PooledUiEvent.dispatch(this.cityView.listener, UiEventType.FORCE_TOUCHED, 0, field);
        }
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // A gesture that already sent a force touch never also sends a click, and an event someone
        // else stopped sends nothing.
        if (!dragTriggered && !event.isStopped()) {
            PooledUiEvent.dispatch(this.cityView.listener, UiEventType.CITY_FIELD_CLICKED, field.getId(), field);
        }
    }
}
