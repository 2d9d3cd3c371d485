/*
 * Specializes the item list for boost items. Cells in the use state get a listener that picks
 * between reuse and first use, and all other cells get the buy listener. Whether a boost is
 * already running is worked out during binding, from either the resource building's item boost at
 * the player's server time or the given active item. The result is kept in one adapter-wide flag
 * that the reuse listener reads when a cell is clicked.
 */
package com.belrivio.badger.b.e.w.itemlist;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.common.model.item.ActiveItem;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class BuffItemListAdapter extends ItemListAdapter {
    protected ActiveItem activeItem;
    private ResourceBuilding stock;
    /**
     * One flag shared by all cells, set by the latest bindCell; it reflects the boost status at
     * bind time, not at click time.
     */
    boolean reusable;

    public BuffItemListAdapter(ArrayList<Item> items, boolean showAll, ItemCategory category,
                              PooledEventHandler handler, ResourceBuilding stock) {
        super(items, showAll, category, handler);
        this.stock = stock;
    }

    public BuffItemListAdapter(ArrayList<Item> items, boolean showAll, ItemCategory category,
                              PooledEventHandler handler, ActiveItem item) {
        super(items, showAll, category, handler);
        this.activeItem = item;
    }

    @Override
    public void bindCell(ViewSpec cellLayout, int index, Item item) {
        super.bindCell(cellLayout, index, item);
        // Each constructor sets only one of stock and activeItem, so only one branch applies; if
        // both are null the flag keeps its previous value.
        if (stock != null) {
            reusable = stock.isItemBoostActive(player.getServerTime());
        } else if (activeItem != null) {
            reusable = activeItem.isActive();
        }
    }

    @Override
    public void onCellAttached(View view, int index, Item item) {
        ClickDetectListener listener;
        if (getItemType(index, item) == USE_TYPE) {
            listener = new ReuseItemClickListener(this, item, index);
        } else {
            listener = new BuyItemClickListener(this, item, index);
        }
        Button btn = view.findActor("select");
        btn.addListener(listener);
    }
}
