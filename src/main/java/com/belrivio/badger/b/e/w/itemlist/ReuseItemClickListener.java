/*
 * Routes a tap on a boost cell's button to either a reuse event or a first-use event, based on its
 * adapter's reusable flag.
 */
package com.belrivio.badger.b.e.w.itemlist;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class ReuseItemClickListener extends ClickDetectListener {
    final BuffItemListAdapter controller;
    private Item item;
    private int index;

    ReuseItemClickListener(BuffItemListAdapter controller, Item item, int index) {
        this.controller = controller;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Reads the adapter-wide flag left by the most recent bindCell, not a value stored for
        // this item.
        if (controller.reusable) {
            PooledUiEvent.dispatch(controller.handler, UiEventType.REUSE_ITEM_CLICKED, index, item);
        } else {
            PooledUiEvent.dispatch(controller.handler, UiEventType.USE_ITEM_CLICKED, index, item);
        }
    }

}
