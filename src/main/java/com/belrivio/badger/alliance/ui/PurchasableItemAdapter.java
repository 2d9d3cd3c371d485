/*
 * List adapter for the purchase tab. It keeps the item list, binds each cell's text, icon and buy
 * state, and adds a click listener to each buy button that is enabled. It reads the player and
 * alliance through the owning controller's fields, so that controller's init must come before
 * construction. loadItems runs in the constructor and again on each resume.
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

import java.util.ArrayList;
import java.util.Collections;

class PurchasableItemAdapter extends ListAdapter<AllianceShopItem> {
    private ArrayList<AllianceShopItem> items;
    final AllianceShopPurchaseController shop;

    public PurchasableItemAdapter(AllianceShopPurchaseController shop) {
        super();

        this.shop = shop;

        // Loading in the constructor means getCount and getItem work before the list is first
        // drawn.
        loadItems();
    }

    @Override
    public ViewSpec createCell(int location, AllianceShopItem itemId) {
        return UiLoader.loadUiView("alliance/alliancePurchasableListCell.json");
    }

    @Override
    public AllianceShopItem getItem(int location) {
        return items.get(location);
    }

    @Override
    public void bindCell(ViewSpec root, int location, AllianceShopItem item) {
        root.findTextNode("desc").text = item.getItem().getInfoUrl();
        root.findTextNode("cost").text = String.valueOf(item.getCrystal());

        root.findGroupNode("iconGroup")
                .addChild(WidgetFactory.createItemCell(item.getItem(), 100, 100));

        // Buy is disabled when owned crystals are below the cost. For example, 150 owned against a
        // cost of 200 disables it, while 200 against 200 leaves it enabled.
        root.findEntityNode("buy").isDisabled =
                shop.player.getInventory().getCrystal() < item.getCrystal();

        // A total honor cost of zero selects the name key without a count. Otherwise the name is
        // shown with how many of this item the alliance shop has procured.
        if (item.getTotalHonorCost() == 0) {
            root.findTextNode("name").text = Localizer.translate("ui",
                    "alliance.shop.purchasable.item.name.infinite", item.getItem().getName());
        } else {
            root.findTextNode("name").text = Localizer.translate("ui",
                    "alliance.shop.purchasable.item.name", item.getItem().getName(),
                    shop.allianceData.getShop().getProcuredCount(item));
        }
    }

    final void loadItems() {
        // Assumes the player is a member of the cached alliance. Interns get an empty list, so the
        // tab shows no cells at all.
        if (shop.allianceData.getMember(shop.player.getId()).isIntern()) {
            items = new ArrayList<>();  //has no permission to purchase item
        } else {
            items = AllianceShopItem.listAvailable(shop.allianceData);
            // Sorted ascending by each item's order value.
            Collections.sort(items, new PurchasableRankComparator(this));
        }
    }

    @Override
    public void onCellAttached(View view, int position, AllianceShopItem item) {
        super.onCellAttached(view, position, item);

        Button build = (Button) view.findActor("buy");
        // Only enabled buttons get a listener, so a disabled cell never starts a purchase. The
        // item is read from the current list by position.
        if (!build.isDisabled()) {
            build.addListener(new ShopBuyClickListener(shop, getItem(position)));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
