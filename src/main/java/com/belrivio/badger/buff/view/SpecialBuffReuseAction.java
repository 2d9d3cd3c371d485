/*
 * Acts as the special buff reuse dialog's confirm action, sending the stored item back to its
 * owner as a USE_ITEM_CLICKED event with the original event's code.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.model.item.Item;

class SpecialBuffReuseAction implements Runnable {
    final SpecialBuffDetailController owner;
    final PooledUiEvent event;
    final Item item;

    SpecialBuffReuseAction(SpecialBuffDetailController owner, PooledUiEvent event, Item item) {
        this.owner = owner;
        this.event = event;
        this.item = item;
    }

    public void run() {
        PooledUiEvent.dispatch(owner, UiEventType.USE_ITEM_CLICKED, event.getCode(), item);
    }
}
