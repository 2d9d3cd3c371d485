/*
 * Drag handler that closes the city view's open popup when the drag's target is any actor outside
 * that popup. Drags inside the popup leave it open, and nothing happens when no popup is shown.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class OutsideTouchListener extends ClickDetectListener {
    final CityView cityView;

    OutsideTouchListener(CityView cityView) {
        this.cityView = cityView;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);

        if (this.cityView.selectedPopup != null && !event.getTarget().isDescendantOf(this.cityView.selectedPopup)) {
            this.cityView.hidePopup();
        }
    }
}
