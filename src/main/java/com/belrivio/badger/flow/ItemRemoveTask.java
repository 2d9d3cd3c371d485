/*
 * Sells the given item through the session's player actions and then dispatches
 * GameEvent.ItemChanged. The event goes out only after the sale, so its listeners see the item
 * already gone.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.event.GameEvent;

final class ItemRemoveTask implements Runnable {
    final Item item;

    ItemRemoveTask(Item item) {
        this.item = item;
    }

    @Override
    public void run() {
        GameContext.getSession().getPlayerActions().sellItem(item);
        GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
    }
}
