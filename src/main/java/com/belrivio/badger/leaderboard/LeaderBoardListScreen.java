/*
 * One leaderboard tab for a single ranking scope: it lists the given entries and opens the full
 * ranking when an entry is chosen. The parent tab controller calls the three-argument init with
 * the scope and entries; the one-argument init throws. After the view model loads, a VirtualList
 * with a LeaderBoardListAdapter is attached to the list node. A LIST_ITEM_SELECTED event starts a
 * top-places request, and its LeaderBoardDetailLoader pushes the detail screen.
 */
package com.belrivio.badger.leaderboard;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingScope;

public class LeaderBoardListScreen extends ViewController implements PooledEventHandler {
    private VirtualList listAdapter;
    private RankingScope rankType;

    /**
     * Package-visible for the adapter, which reads rows and count from it.
     */
    RankedEntry[] entries;

    @Override
    public void init(ViewKey viewKey) {
        throw new PlainException();
    }

    public void init(ViewKey viewKey, RankingScope rankingScope, RankedEntry[] entries) {
        super.init(viewKey);
        this.rankType = rankingScope;
        this.entries = entries;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);

        DelegateNode list = getViewModel().findNodeOfType("leaderBoardListView", DelegateNode.class);
        LeaderBoardListAdapter adapter = new LeaderBoardListAdapter(this);
        listAdapter = new VirtualList(list, adapter);
        list.setView(listAdapter);
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Other event types are ignored; this type must carry a RankedEntry as its data, or the
        // cast throws.
        if (event.getType() == UiEventType.LIST_ITEM_SELECTED) {
            RankedEntry entry = (RankedEntry) event.getData();
            // The alliance flag follows the chosen entry's ranking type, not this tab's scope.
            boolean isAlliance = entry.type.getScope() == RankingScope.ALLIANCE;
            // The screen is passed twice, as the owner that pushes the detail screen and as the
            // view controller the spinner callback is built with.
            GameContext.getSession().getRanking().getTopPlaces(entry.type, new LeaderBoardDetailLoader(this, this, isAlliance, entry));

        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
    }
}
