/*
 * Fills a list with one row per ResourceType constant, showing the icon, the name and the total
 * output of base amount plus every bonus. Generic cell calls are cast and passed on to typed
 * methods. Items are indexed by constant order, so row position and ordinal match. When a cell is
 * detached, the base handling runs first, and then the listener receives a LIST_ITEM_SELECTED
 * event carrying the resource.
 */
package com.belrivio.badger.ui.buff.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceBuffType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

public class ResourceBuffListAdapter extends ListAdapter {
    private PooledEventHandler listener;
    private PlayerState city;

    public ResourceBuffListAdapter(PooledEventHandler listener) {
        this.listener = listener;
        this.city = GameContext.getSession().getPlayer();
    }

    @Override
    public int getCount() {
        // One row per constant; adding a ResourceType constant adds a row.
        return ResourceType.values().length;
    }

    public ViewSpec createView(int position, ResourceType data) {
        // Every row uses the same layout, so position and data play no part here.
        return UiLoader.loadUiViewFor(new ViewKey("building/resourceBuffComponentView"));
    }

    public void bindView(ViewSpec view, int position, ResourceType data) {
        ImageNode icon = view.findImageNode("icon");
        icon.file = data.getSmallMarkIcon();
        view.findTextNode("name").setText(data.getDisplayName());
        // Same sum as the detail screen's total: base 1200 with bonus 300 shows 1500.
        int amount = data.totalAmount(city) + data.amountForScope(city, ResourceBuffType.ALL);
        view.findTextNode("output").setText(Localizer.translate("ui", "buffList.resource.output", amount));
    }

    public void onItemClicked(View view, int position, ResourceType data) {
        // onCellDetached routes here, so the base detach logic still runs before the event is
        // sent.
        super.onCellDetached(view, position, data);
        // Code 1 tells the listener that a resource row was chosen; the special list sends 0.
        PooledUiEvent.dispatch(listener, UiEventType.LIST_ITEM_SELECTED, 1, data);
    }

    @Override
    public Object getItem(int position) {
        return getItem2(position);
    }

    @Override
    public float getDefaultHeight() {
        return 9f;
    }

    @Override
    public ViewSpec createCell(int position, Object data) {
        return createView(position, (ResourceType) data);
    }

    @Override
    public void bindCell(ViewSpec view, int position, Object data) {
        bindView(view, position, (ResourceType) data);
    }

    @Override
    public void onCellDetached(View view, int position, Object data) {
        onItemClicked(view, position, (ResourceType) data);
    }

    public ResourceType getItem2(int position) {
        // Position is used directly as an ordinal, so it must fall in the range 0 to getCount()-1.
        return ResourceType.values()[position];
    }

    @Override
    public UiNode getSeparator() {
        // A null separator means no node is placed between rows.
        return null;
    }
}
