/*
 * Forwards a resupply click to the owning controller as a MARCH_SUPPLEMENT event carrying the
 * march, but only while the march is stationary.
 */
package com.belrivio.badger.client.views.legion.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class SupplementClickListener extends ClickDetectListener {
    final LegionInfoView view;

    SupplementClickListener(LegionInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // This is checked again at click time, because the disabled flag was fixed when the view
        // was built and the march may have moved since.
        if (view.march.isStationary()) {
            PooledUiEvent.dispatch(view.source, UiEventType.MARCH_SUPPLEMENT, 0, view.march);
        }
    }
}
