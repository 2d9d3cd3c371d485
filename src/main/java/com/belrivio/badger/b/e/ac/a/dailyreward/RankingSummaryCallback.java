/*
 * Turns the ranking summary requested by RankingButtonListener into a leaderboard. Each non-null
 * entry is tagged with the RankingType of its array position and split into alliance-scoped and
 * other lists. Both lists go to a new LeaderBoardScreen, shown full screen on the city view's
 * stage, which is reached through owner.owner.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import java.util.ArrayList;
import java.util.List;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.leaderboard.LeaderBoardScreen;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingScope;
import com.belrivio.badger.common.model.ranking.RankingType;

class RankingSummaryCallback extends SpinnerCallback<RankedEntry[]> {
    final RankingButtonListener owner;

    RankingSummaryCallback(RankingButtonListener owner, ViewController ownerControllerStub) {
        super(ownerControllerStub);
        this.owner = owner;
    }

    @Override
    public void onResult(RankedEntry[] result) {
        super.onResult(result);

        List<RankedEntry> normalRankingEntries = new ArrayList<>();
        List<RankedEntry> allianceRankingEntries = new ArrayList<>();

        // Position defines type, so entries must arrive in RankingType index order; nulls are
        // skipped but still use up an index, e.g. {a, null, c} tags a with index 0 and c with
        // index 2.
        for (int i = 0; i < result.length; i++) {
            if (result[i] != null) {
                // This writes into the result entries themselves.
                result[i].type = RankingType.fromIndex(i);
                if (result[i].type.getScope() == RankingScope.ALLIANCE) {
                    allianceRankingEntries.add(result[i]);
                } else {
                    normalRankingEntries.add(result[i]);
                }
            }
        }

        LeaderBoardScreen leaderboard = new LeaderBoardScreen();
        leaderboard.init(normalRankingEntries.toArray(new RankedEntry[normalRankingEntries.size()]),
                allianceRankingEntries.toArray(new RankedEntry[allianceRankingEntries.size()]));

        owner.owner.stage.show(FullScreenController.forScreen(leaderboard));
    }
}
