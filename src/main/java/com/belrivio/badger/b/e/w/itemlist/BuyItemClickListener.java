/*
 * Handles a tap on a shop cell's select button by sending a buy request, or an insufficient-cash
 * notice, to the adapter's event handler.
 */
package com.belrivio.badger.b.e.w.itemlist;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

public class BuyItemClickListener extends ClickDetectListener {
    private Item item;
    private int index;
    final ItemListAdapter adapter;

    protected BuyItemClickListener(ItemListAdapter adapter, Item item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Only cash-priced items are checked against the wallet. For example, price 500 with 300
        // cash dispatches INSUFFICIENT_CASH with index 0 and no item, while a non-cash item
        // dispatches BUY_ITEM_CLICKED.
        if (item.isCash() && item.getPrice() > adapter.player.getInventory().getCash()) {
            PooledUiEvent.dispatch(adapter.handler, UiEventType.INSUFFICIENT_CASH, 0, null);
        } else {
            PooledUiEvent.dispatch(adapter.handler, UiEventType.BUY_ITEM_CLICKED, index, item);
        }
        // Cancelling marks the tap as handled so it does not propagate further.
        event.cancel();
    }
}
