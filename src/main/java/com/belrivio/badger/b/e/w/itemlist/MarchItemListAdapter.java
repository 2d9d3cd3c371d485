/*
 * Drives a selectable item list in which each cell uses an owned or not-owned layout chosen from
 * the player's inventory. At most one selected item per effect is kept. bindCell shows the price
 * or owned count, marks selected cells and dims cells whose effect another selected item already
 * holds. onCellDetached toggles the item's selection, keeping selectedItems and selectedEffects in
 * step. It dispatches USE_ITEM_CLICKED on select and APPLIED_ITEM_CLICKED on deselect; no effect
 * is locked, so every item can be toggled.
 */
package com.belrivio.badger.b.e.w.itemlist;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class MarchItemListAdapter extends ListAdapter<Item> {
    private ArrayList<Item> items;
    /**
     * Holds the effect of every selected item, in step with selectedItems, so bindCell can check
     * for a taken effect without scanning the items.
     */
    private ArrayList<ItemEffect> selectedEffects;
    private ArrayList<Item> selectedItems;
    private PooledEventHandler handler;
    /**
     * Captured from the session when the adapter is created.
     */
    private PlayerState player = GameContext.getSession().getPlayer();
    private static int DONT_HAVE = 0;
    private static int HAVE = 1;

    public MarchItemListAdapter(ArrayList<Item> items, PooledEventHandler handler) {
        this.items = items;
        this.handler = handler;
        selectedItems = new ArrayList<>();
        selectedEffects = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getItemType(int position, Item item) {
        int type;
        type = player.getInventory().hasItem(item.getId()) ? HAVE : DONT_HAVE;
        return type;
    }

    /**
     * Type ids other than HAVE and DONT_HAVE load no layout and return null.
     */
    public ViewSpec createCell(int type, Item item) {
        if (type == HAVE) {
            return UiLoader.loadUiView("item/march/haveItemListCell");
        } else if (type == DONT_HAVE) {
            return UiLoader.loadUiView("item/march/dontHaveItemListCell");
        } else {
            return null;
        }
    }

    @Override
    public int getTypeCount() {
        return 2;
    }

    public void bindCell(ViewSpec cellLayout, int position, Item item) {
        int cellType = getItemType(position, item);

        // The owned count is read for both types but shown only in owned cells; not-owned cells
        // show the raw price without formatting.
        int owned = player.getInventory().getItemCount(item.getId());
        if (cellType == DONT_HAVE) {
            cellLayout.findTextNode("cost").setText(String.valueOf(item.getPrice()));
            if (selectedItems.contains(item)) {
                cellLayout.findNode("selected").visible = true;
            }
        } else if (cellType == HAVE) {
            cellLayout.findTextNode("ownedCount").setText(Localizer.translate("ui", "item.owned", owned));
            if (selectedItems.contains(item)) {
                cellLayout.findNode("selected").visible = true;
            }
        }

        cellLayout.findTextNode("name").setText(item.getName());

        cellLayout.findTextNode("desc").setText(item.getInfoUrl());

        GroupNode cell = WidgetFactory.createItemCell(item, 100, 100);
        // Each bind adds a new 100 by 100 item widget to the icon group.
        cellLayout.findGroupNode("icon").addChild(cell);
        // Dim items whose effect is already taken by another selected item
        if (selectedEffects.contains(item.getEffect()) && !selectedItems.contains(item))
            cellLayout.alpha = .5f;
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public void onCellDetached(View view, int index, Item item) {
        super.onCellDetached(view, index, item);
        // Tapping an unselected item selects it, and tapping a selected one deselects it.
        if (!selectedItems.contains(item)) {
            // Only one item per effect can be selected; replace the previous one
            for (Item i : selectedItems) {
                // Effects are compared by reference. Example: with A (effect X) and C (effect Y)
                // selected, choosing B (effect X) leaves C and B selected, with selectedEffects
                // holding Y and X.
                if (i.getEffect() == item.getEffect()) {
                    selectedItems.remove(i);
                    selectedEffects.remove(i.getEffect());
                    break;
                }
            }
            selectedItems.add(item);
            selectedEffects.add(item.getEffect());
            PooledUiEvent.dispatch(handler, UiEventType.USE_ITEM_CLICKED, index, item);
        } else {
            selectedItems.remove(item);
            selectedEffects.remove(item.getEffect());
            PooledUiEvent.dispatch(handler, UiEventType.APPLIED_ITEM_CLICKED, index, item);
        }
    }
}
