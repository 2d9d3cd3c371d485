/*
 * Feeds the alliance shop list: it holds the items that cost honor, sorted by their order value,
 * and binds each cell's text, icon and buy button. The buy button is enabled only when the
 * alliance can afford the item and the member may buy, and only enabled buttons get a
 * ProcureClickListener. loadItems replaces the list and is called on construction and on each
 * resume.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

class ProcurableItemAdapter extends ListAdapter<AllianceShopItem> {

    private ArrayList<AllianceShopItem> procurableItems;
    final ItemShopController controller;

    public ProcurableItemAdapter(ItemShopController controller) {
        this.controller = controller;
        // Loading in the constructor means getCount never sees a null list.
        loadItems();
    }

    /* package */ final void loadItems() {
        procurableItems = new ArrayList<>();
        for (AllianceShopItem item : AllianceShopItem.getAll()) {
            // Items with zero total honor cost are left out of the shop.
            if (item.getTotalHonorCost() == 0) {
                continue;
            }
            procurableItems.add(item);
        }
        Collections.sort(procurableItems, new ProcurableRankComparator(this));
    }

    @Override
    public ViewSpec createCell(int index, AllianceShopItem item) {
        return UiLoader.loadUiView("alliance/allianceProcurableListCell.json");
    }

    @Override
    public void bindCell(ViewSpec cellView, int index, AllianceShopItem item) {
        cellView.findTextNode("desc").text = item.getItem().getInfoUrl();
        cellView.findTextNode("name").text = Localizer.translate("ui", "alliance.shop.procure.item", item.getItem().getName(), item.getItemCount());
        // MessageFormat formats the number with locale grouping, so 1500 shows as 1,500 in an
        // English locale.
        cellView.findTextNode("cost").text = MessageFormat.format("{0}", item.getTotalHonorCost());
        cellView.findGroupNode("iconGroup").addChild(WidgetFactory.createItemCell(item.getItem(), 100, 100));

        // Disabled when the balance is below the cost, for example 400 against 500, or when the
        // member may not buy at all.
        cellView.findEntityNode("buy").isDisabled = controller.alliance.getHonorPoint() < item.getTotalHonorCost() || !controller.player.canProcure();
    }

    @Override
    public void onCellAttached(View cellView, int index, AllianceShopItem item) {
        super.onCellAttached(cellView, index, item);

        Button buyButton = (Button) cellView.findActor("buy");
        // The listener is attached only to enabled buttons, so a disabled button starts no
        // request.
        if (!buyButton.isDisabled()) {
            buyButton.addListener(new ProcureClickListener(controller, getItem(index)));
        }
    }

    @Override
    public int getCount() {
        return procurableItems.size();
    }

    @Override
    public AllianceShopItem getItem(int index) {
        return procurableItems.get(index);
    }
}
