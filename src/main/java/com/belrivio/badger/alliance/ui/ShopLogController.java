/*
 * Shows the alliance shop's purchase log in a virtual list. init caches the player state and the
 * alliance, which the adapter reads for the current time and member names. onModelLoaded wires the
 * adapter to the list view, and resume refreshes the log entries before calling rebuild.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.player.PlayerState;

public class ShopLogController extends ViewController {
    PlayerState world;
    Alliance alliance;
    private VirtualList shopLogList;
    private ShopLogListAdapter adapter;

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);
        world = GameContext.getSession().getPlayer();
        alliance = world.getAlliance().getAlliance();
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);

        // Adapter and list are created here; resume uses the adapter, so it depends on this step
        // having run first.
        DelegateNode listView = (DelegateNode) getViewModel().findNodeOfType("shopLogListView", DelegateNode.class);
        adapter = new ShopLogListAdapter(this);
        shopLogList = new VirtualList(listView, adapter);
        listView.setView(shopLogList);
    }

    @Override
    public void resume() {
        super.resume();
        // Entries are refreshed before rebuild so the redraw uses the new log.
        adapter.refreshEntries();
        rebuild();
    }
}
