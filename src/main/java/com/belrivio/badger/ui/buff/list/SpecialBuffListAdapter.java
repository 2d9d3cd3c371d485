/*
 * Fills a list with one row per entry in ItemEffect.SPECIAL_CITY_EFFECTS, showing the icon of the
 * first item with that effect, a name, a description, and a timer gauge for the city's active
 * buff. When a cell is attached, a GaugeUpdateAction is added to its progress bar so the gauge
 * keeps counting down while shown. When a cell is detached, the base handling runs, then the
 * listener receives LIST_ITEM_SELECTED with code 0 and the effect. Generic cell callbacks are cast
 * to ItemEffect and passed on to the typed methods.
 */
package com.belrivio.badger.ui.buff.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.buff.special.SpecialBuffType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ActiveItem;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.ProgressBar;

import java.util.ArrayList;

public class SpecialBuffListAdapter extends ListAdapter {
    private PooledEventHandler listener;
    private PlayerState city;

    public SpecialBuffListAdapter(PooledEventHandler listener) {
        this.listener = listener;
        this.city = GameContext.getSession().getPlayer();
    }

    @Override
    public int getCount() {
        // The row count follows the effects array, and getItem2 indexes that same array.
        return  ItemEffect.SPECIAL_CITY_EFFECTS.length;
    }


    public ViewSpec createView(int position, ItemEffect data) {
        return UiLoader.loadUiViewFor(new ViewKey("building/specialBuffComponentView"));
    }

    public void bindView(ViewSpec view, int position, ItemEffect data) {
        ArrayList<Item> items = Item.getItemsByEffect(data);
        ImageNode icon = view.findImageNode("icon");
        // Assumes at least one item has this effect; an empty result would fail at get(0).
        icon.file = items.get(0).getIconPath();
        // The name is looked up by row position, so SpecialBuffType's order is paired with
        // SPECIAL_CITY_EFFECTS.
        view.findTextNode("name").setText(SpecialBuffType.fromOrdinal(position).getDisplayName());
        // The description key is the effect's string form under buffList.special., so each effect
        // needs a matching localized entry.
        view.findTextNode("desc").setText(Localizer.translate("ui", String.format("buffList.special.%s", data.toString())));

        ActiveItem idleItem = city.getCity().getBuff(data);
        // The gauge is filled only for an active buff; with none, it keeps the values from the
        // loaded layout.
        if (idleItem != null && idleItem.isActive()) {
            view.findProgressNode("gauge").setText(Localizer.translate("ui", "resource.dialog.idleTime", TimeFormatter.format(idleItem.getRemainingTime())));
            view.findProgressNode("gauge").progress = idleItem.getProgress();
        }

    }

    public void onItemSelected(View view, int position, ItemEffect data) {
        // The base attach logic runs before the updater is added.
        super.onCellAttached(view, position, data);

        ActiveItem idleState = city.getCity().getBuff(data);
        // A new updater is created on each attach; while the buff is active it refreshes the bar
        // every half second, and it signals when the buff has ended.
        GaugeUpdateAction action = new GaugeUpdateAction(this);
        ProgressBar gaugeView = (ProgressBar) view.findActor("gauge");
        // idleState may be null if the city has no such buff, in which case the action does
        // nothing on each tick.
        action.bind(idleState, gaugeView);
        gaugeView.addAction(action);
    }

    public void onItemClicked(View view, int position, ItemEffect data) {
        super.onCellDetached(view, position, data);
        // Code 0 tells the listener that a special-buff row was chosen; the resource list sends 1.
        PooledUiEvent.dispatch(listener, UiEventType.LIST_ITEM_SELECTED, 0, data);
    }

    @Override
    public Object getItem(int position) {
        return getItem2(position);
    }

    public ItemEffect getItem2(int position) {
        return ItemEffect.SPECIAL_CITY_EFFECTS[position];
    }

    @Override
    public float getDefaultHeight() {
        return 9f;
    }

    @Override
    public ViewSpec createCell(int position, Object data) {
        return createView(position, (ItemEffect) data);
    }

    @Override
    public void onCellAttached(View view, int position, Object data) {
        onItemSelected(view, position, (ItemEffect) data);
    }

    @Override
    public void bindCell(ViewSpec view, int position, Object data) {
        bindView(view, position, (ItemEffect) data);
    }

    @Override
    public void onCellDetached(View view, int position, Object data) {
        onItemClicked(view, position, (ItemEffect) data);
    }

}
