/*
 * Feeds a product's items to a list widget. The constructor takes the product's sorted item ids,
 * and the widget asks for the count and for each id by position. Each bound cell shows the item's
 * name and icon, plus the quantity that the product maps to that id.
 */
package com.belrivio.badger.currency.product;

import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.UiLoader;

import java.util.ArrayList;

public class CurrencyProductListAdapter extends ListAdapter {
    private Hero product;
    private ArrayList<Integer> itemIds;

    @Override
    public ViewSpec createCell(int index, Object item) {
        // The widget passes back what getItem returned, so this cast holds as long as getItem
        // keeps returning ids.
        return createItemCell(index, (Integer) item);
    }

    @Override
    public Object getItem(int index) {
        return getItemId(index);
    }

    @Override
    public void bindCell(ViewSpec cell, int index, Object item) {
        bindItemCell(cell, index, (Integer) item);
    }

    public CurrencyProductListAdapter(Hero product){
        this.product = product;

        // The ids are copied into a new list, so list positions follow this order for the
        // adapter's lifetime.
        this.itemIds = new ArrayList<Integer>(product.getSortedItemIds());
    }

    @Override
    public int getCount() {
        return itemIds.size();
    }

    public ViewSpec createItemCell(int index, Integer item) {
        // Every cell is built from the same layout; index and id are ignored here and applied only
        // in bindItemCell.
        return UiLoader.loadUiViewFor(new ViewKey("currency/currencyProductItemListCell"));
    }

    public void bindItemCell(ViewSpec cell, int index, Integer item) {
        // This local product is the item looked up by id. The quantity below comes from the field
        // this.product, whose item map is keyed by the same id.
        Item product = Item.getItem(item);
        cell.findTextNode("itemName").text = product.getName();
        cell.findImageNode("itemIcon").file = product.getIconPath();
        cell.findTextNode("itemCount").text = String.valueOf(this.product.getItems().get(item));
    }

    public Integer getItemId(int position) {
        return this.itemIds.get(position);
    }

    @Override
    public float getDefaultHeight() {
        return 7;
    }

    @Override
    public UiNode getSeparator() {
        return UiLoader.loadUiAsFor(new ViewKey("currency/currencyProductItemListSeparator"), ImageNode.class);
    }
}
