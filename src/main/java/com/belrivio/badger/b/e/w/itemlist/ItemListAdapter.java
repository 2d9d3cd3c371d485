/*
 * Adapts a list of items to list cells with two layouts: buy cells show a formatted price, and use
 * cells show a select button whose visibility depends on the owned count. The list widget calls
 * getItemType to pick a layout, createCell to load it, bindCell to fill it and onCellAttached to
 * hook the select button to a buy or use listener. Each of these steps recomputes the type from
 * the category and the player's inventory. The click listeners read the protected player and
 * handler fields directly.
 */
package com.belrivio.badger.b.e.w.itemlist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class ItemListAdapter extends ListAdapter<Item> {
    /**
     * getTypeCount returns 2, one for each of these type ids.
     */
    protected static int BUY_TYPE = 0;
    protected static int USE_TYPE = 1;
    private ArrayList<Item> items;
    private boolean showAll;
    private ItemCategory category;
    protected PooledEventHandler handler;
    /**
     * The player reference is taken from the session when the adapter is constructed.
     */
    protected PlayerState player = GameContext.getSession().getPlayer();

    public ItemListAdapter(ArrayList<Item> items, boolean showAll, ItemCategory category, PooledEventHandler handler) {
        this.items = items;
        this.showAll = showAll;
        this.category = category;
        this.handler = handler;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getItemType(int position, Item item) {
        int type;
        // Shop cells are always buy and inventory cells always use; any other category picks use
        // only if the inventory holds the item's id.
        switch (category) {
            case SHOP:
                type = BUY_TYPE;
                break;
            case INVENTORY:
                type = USE_TYPE;
                break;
            default:
                type = player.getInventory().hasItem(item.getId()) ? USE_TYPE : BUY_TYPE;
                break;
        }
        return type;
    }

    public ViewSpec createCell(int type, Item item) {
        if (type == USE_TYPE) {
            return UiLoader.loadUiView("item/useItemListCell");
        }
        return UiLoader.loadUiView("item/buyItemListCell");
    }

    @Override
    public int getTypeCount() {
        return 2;
    }

    public void bindCell(ViewSpec cellLayout, int position, Item item) {
        int cellType = getItemType(position, item);

        int owned = player.getInventory().getItemCount(item.getId());
        if (cellType == BUY_TYPE) {
            cellLayout.findTextNode("cost").setText(TimeFormatter.PriceFormatter.format(item.getPrice()));
        } else {
            TextButtonSpec actor = cellLayout.findActorNode("select");
            // With showAll, any owned item shows its button; otherwise only regular items do, so
            // an owned non-regular item gets a hidden button.
            if (showAll)
                actor.visible = owned > 0;
            else
                actor.visible = item.isRegular() && owned > 0;
            // Disabling only accumulates: a button already disabled stays disabled even if the
            // item is usable by the player.
            actor.isDisabled = actor.isDisabled || !item.isUsableBy(player);
        }

        cellLayout.findTextNode("ownedCount").setText(Localizer.translate("ui", "item.owned", owned));

        cellLayout.findTextNode("name").setText(item.getName());

        cellLayout.findTextNode("desc").setText(item.getInfoUrl());

        // Every bind adds a new 100 by 100 item widget to the icon group.
        GroupNode cell = WidgetFactory.createItemCell(item, 100, 100);
        cellLayout.findGroupNode("icon").addChild(cell);
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public void onCellAttached(View view, int position, Item item) {
        // The base hook runs first, then one listener chosen by the current type is added to the
        // select button.
        super.onCellAttached(view, position, item);
        ClickDetectListener listener;
        if (getItemType(position, item) == USE_TYPE) {
            listener = new UseItemClickListener(this, item, position);
        } else {
            listener = new BuyItemClickListener(this, item, position);
        }
        Group btn = view.findActor("select");
        btn.addListener(listener);
    }


}
