/*
 * Runs the alliance shop screen: a virtual list of items that can be bought with honor, plus a
 * label for the alliance's honor balance. init caches the player state, the alliance and the
 * current player's member record, which the adapter uses to enable or disable buy buttons.
 * onModelLoaded builds the adapter and list, and resume reloads the items and redraws. Purchase
 * callbacks call initView to refresh the label and the list after a buy.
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
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;

public class ItemShopController extends ViewController {

    private PlayerState world;
    /**
     * The member record for the logged-in player; its canProcure decides whether any buy button is
     * enabled.
     */
    Member player;
    Alliance alliance;
    private VirtualList itemList;
    private ProcurableItemAdapter adapter;

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);
        world = GameContext.getSession().getPlayer();
        alliance = world.getAlliance().getAlliance();
        // Looks up this player's member entry by player id.
        player = alliance.getMember(world.getId());
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);
        // The adapter is created here, so resume, which uses it, depends on this step having run
        // first.
        DelegateNode listView = (DelegateNode) getViewModel().findNodeOfType("itemListView", DelegateNode.class);
        adapter = new ProcurableItemAdapter(this);
        itemList = new VirtualList(listView, adapter);
        listView.setView(itemList);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        refreshHonorPrice();
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilds the item list before the reset, so the list picks up current costs and balance.
        adapter.loadItems();
        initView();
    }

    /* package */ final void initView() {
        refreshHonorPrice();
        // reset is called after the honor label update; both together make up the refresh that
        // purchase callbacks ask for.
        itemList.reset();
    }

    private void refreshHonorPrice() {
        TextLabel honorCost = (TextLabel) getView().findActor("honor");
        honorCost.setKeyWithArg("ui", "alliance.remain.honor.price", alliance.getHonorPoint());
    }
}
