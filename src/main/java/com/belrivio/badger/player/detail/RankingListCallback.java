/*
 * Turns the server's ranking summary into the two arrays the leaderboard screen needs, then pushes
 * that screen. Each entry's position in the reply array decides its ranking type, and the type's
 * scope decides which list it joins.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingScope;
import com.belrivio.badger.common.model.ranking.RankingType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.leaderboard.LeaderBoardScreen;

import java.util.ArrayList;

class RankingListCallback extends SpinnerCallback<RankedEntry[]> {

    final PlayerDetailController owner;

    RankingListCallback(PlayerDetailController c, ViewController c2) {
        super(c2);
        this.owner = c;
    }

    @Override
    public void onResult(RankedEntry[] result) {
        // The superclass handles the result before the split.
        super.onResult(result);

        ArrayList<RankedEntry> usersRank = new ArrayList<>();
        ArrayList<RankedEntry> allianceRank = new ArrayList<>();

        // Array positions map to types through RankingType.fromIndex, so null slots are skipped
        // without shifting later positions. For example, with slot 1 null, slots 0 and 2 keep the
        // types for indexes 0 and 2.
        for (int i = 0; i < result.length; ++i) {
            if (result[i] == null) continue;
            // Writes the type into the shared entry, so the result array's entries are changed in
            // place.
            result[i].type = RankingType.fromIndex(i);
            // ALLIANCE-scoped entries go to the alliance list, and all other scopes go to the user
            // list, each keeping reply order.
            if (result[i].type.getScope() == RankingScope.ALLIANCE) {
                allianceRank.add(result[i]);
            } else {
                usersRank.add(result[i]);
            }
        }

        LeaderBoardScreen leaderboardController = new LeaderBoardScreen();
        leaderboardController.init(
                usersRank.toArray(new RankedEntry[usersRank.size()]),
                allianceRank.toArray(new RankedEntry[allianceRank.size()])
        );
        owner.getTransitionHandler().push(leaderboardController);
    }
}
