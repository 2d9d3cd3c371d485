/*
 * Forwards a click on the item button to the owning controller as a USE_ITEM_CLICKED event.
 */
package com.belrivio.badger.client.views.legion.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class UseItemClickListener extends ClickDetectListener {
    final LegionInfoView view;

    UseItemClickListener(LegionInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // No timing check is made here; MarchInfoView refuses the event near the end of a moving
        // march.
        PooledUiEvent.dispatch(view.source, UiEventType.USE_ITEM_CLICKED, 0);
    }
}
