/*
 * Shows the equipment tile's pressed effect while it is touched and, on click, sends an
 * EQUIPMENT_DETAIL_CLICKED event with the equipment to the tile's event target. It reads
 * clickedEffect, set in onActorsCreated, so touches only work once the actors exist.
 */
package com.belrivio.badger.equipment.view2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class EquipmentViewClickListener extends ClickDetectListener {

    final EquipmentView view;

    EquipmentViewClickListener(EquipmentView container) {
        view = container;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        view.clickedEffect.setVisible(true);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        view.clickedEffect.setVisible(false);
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The int argument is always 0; the equipment itself is the event data.
        PooledUiEvent.dispatch(view.eventTarget, UiEventType.EQUIPMENT_DETAIL_CLICKED, 0, view.equipment);
        super.onClick(event, x, y);
    }
}
