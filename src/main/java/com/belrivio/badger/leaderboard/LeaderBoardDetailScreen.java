/*
 * Shows the full ranking for one ranking type, together with a line about the player's own
 * standing. It must be configured through the five-argument init, which stores the sorted entries,
 * the rank found by the loader, the alliance flag and the ranking type; the one-argument init
 * throws. Once the view model loads, the own-rank text is chosen. A VirtualList is then attached
 * to the list node, with a LeaderBoardDetailAdapter that reads the entries field directly.
 */
package com.belrivio.badger.leaderboard;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingType;

public class LeaderBoardDetailScreen extends ViewController implements PooledEventHandler {

    private VirtualList listAdapter;

    /**
     * Package-visible so the adapter can read rows from it; rows are shown in array order.
     */
    RankedEntry[] entries;
    /**
     * One-based place of the player or of the player's alliance; 0 means no match was found.
     */
    private int myRank;
    private boolean isAlliance;
    private RankingType rankType;

    @Override
    public void init(ViewKey viewKey) {
        // Blocks the inherited init so the screen is never built without its entries and ranking
        // type.
        throw new PlainException();
    }

    public void init(ViewKey viewKey, RankedEntry[] entries, int myRank, boolean isAlliance, RankingType rankType) {
        super.init(viewKey);
        this.entries = entries;
        this.myRank = myRank;
        this.isAlliance = isAlliance;
        this.rankType = rankType;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);
        // Alliance rankings check membership first, so a player without an alliance sees the
        // no-alliance text whatever myRank is. Otherwise 0 shows the no-rank text, and a value
        // such as 4 is passed into the alliance or personal rank message.
        if (isAlliance) {
            if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
                if (myRank == 0) {
                    viewModel.findTextNode("myRanking").text = Localizer.translate("ui", "leaderboard.noRank");
                } else {
                    viewModel.findTextNode("myRanking").text = Localizer.translate("ui", "leaderboard.myAllianceRank", myRank);
                }
            } else {
                viewModel.findTextNode("myRanking").text = Localizer.translate("ui", "leaderboard.noAlliance");
            }
        } else {
            if (myRank == 0) {
                viewModel.findTextNode("myRanking").text = Localizer.translate("ui", "leaderboard.noRank");
            } else {
                viewModel.findTextNode("myRanking").text = Localizer.translate("ui", "leaderboard.myRank", myRank);
            }
        }
        // Checked last, so for battle-log rankings this text replaces whatever own-rank text was
        // set above.
        if (rankType == RankingType.BATTLE_LOG) {
            viewModel.findTextNode("myRanking").text = Localizer.translate("ui", "leaderboard.largeScale.battle");
        }
        // The list is wired here because its node is looked up in the loaded view model.
        DelegateNode list = getViewModel().findNodeOfType("leaderBoardDetailItemList", DelegateNode.class);
        LeaderBoardDetailAdapter adapter = new LeaderBoardDetailAdapter(this);
        listAdapter = new VirtualList(list, adapter);
        list.setView(listAdapter);
    }

    @Override
    public void onEvent(PooledUiEvent event) {

    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
    }

    @Override
    public String getViewName() {
        // Reads rankType set by init, so calling it before init throws NullPointerException.
        return rankType.getDisplayName();
    }
}
