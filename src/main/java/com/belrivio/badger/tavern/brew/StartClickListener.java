/*
 * Reports a click on a brew start button to the adapter's event handler as BREW_START_CLICKED,
 * with the row index as code and the item as data.
 */
package com.belrivio.badger.tavern.brew;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.anim.ClickDetectListener;

class StartClickListener extends ClickDetectListener {
    final BrewListAdapter owner;
    private Item item;
    private int index;

    StartClickListener(BrewListAdapter owner, Item item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent pevent, float px, float py) {
        PooledUiEvent.dispatch(owner.listener, UiEventType.BREW_START_CLICKED, index, item);
        // Cancelling the input event stops it from propagating further in the scene2d stage.
        pevent.cancel();
    }
}
