/*
 * Turns a tap on an owned item's button into a use event, or into a reuse event when the item
 * would renew a city protection that is already running.
 */
package com.belrivio.badger.b.e.w.itemlist;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

public class UseItemClickListener extends ClickDetectListener {
    final ItemListAdapter adapter;
    private Item item;
    private int index;

    protected UseItemClickListener(ItemListAdapter adapter, Item item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Only PROTECT_CITY gets the reuse check. A protect item, while the city already has that
        // buff, dispatches REUSE_ITEM_CLICKED; any other case dispatches USE_ITEM_CLICKED.
        if (item.getEffect() == ItemEffect.PROTECT_CITY && adapter.player.getCity().hasBuff(ItemEffect.PROTECT_CITY)) {
            PooledUiEvent.dispatch(adapter.handler, UiEventType.REUSE_ITEM_CLICKED, index, item);
        } else {
            PooledUiEvent.dispatch(adapter.handler, UiEventType.USE_ITEM_CLICKED, index, item);
        }
        // Cancelling marks the tap as handled so it does not propagate further.
        event.cancel();
    }

}
