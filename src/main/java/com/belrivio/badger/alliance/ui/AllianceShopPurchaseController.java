/*
 * Purchase tab of the alliance shop: it lists the items the player may buy and shows the player's
 * crystal count. init caches the player and alliance in package-visible fields, which the adapter,
 * buy listener and purchase callback read. onModelLoaded builds the adapter and list, so init must
 * run before it. resume reloads the items and refreshes the view, and initView is also called by
 * ShopPurchaseCallback after a purchase.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.player.PlayerState;

public class AllianceShopPurchaseController extends ViewController {

    /**
     * Package-visible so PurchasableItemAdapter can check crystals and membership without going
     * through getters.
     */
    PlayerState player;
    Alliance allianceData;

    private VirtualList listController;
    private PurchasableItemAdapter adapter;

    @Override
    public void init(ViewKey key) {
        super.init(key);

        player = GameContext.getSession().getPlayer();
        allianceData = player.getAlliance().getAlliance();
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        final DelegateNode listView = (DelegateNode) getViewModel().findNodeOfType(
                "itemListView", DelegateNode.class);

        adapter = new PurchasableItemAdapter(this);

        listController = new VirtualList(listView, adapter);
        listView.setView(listController);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        updateCrystalCount();
    }

    @Override
    public void resume() {
        super.resume();
        // Items are reloaded on each resume, so membership changes and newly available stock are
        // picked up before the list is reset.
        adapter.loadItems();
        initView();
    }

    final void initView() {
        updateCrystalCount();
        listController.reset();
    }

    /**
     * Fills the crystal label from the player's inventory, with the constant 2000 passed as the
     * second argument of the localized text.
     */
    private void updateCrystalCount() {
        ((TextLabel) getView().findActor("crystal"))
                .setKeyWithArgs("ui", "owned.crystal.with.max",
                        player.getInventory().getCrystal(), 2000);
    }
}
