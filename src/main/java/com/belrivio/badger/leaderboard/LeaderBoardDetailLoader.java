/*
 * Receives the entries for one ranking type, sorts them, finds the player's own place and opens a
 * detail screen on top of the list screen that asked. The list screen creates it with the chosen
 * entry and an alliance flag. onResult passes the sorted array, the found rank, the flag and the
 * entry's type into LeaderBoardDetailScreen.init. It then pushes that screen through the list
 * screen's transition handler.
 */
package com.belrivio.badger.leaderboard;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.ranking.RankedEntry;

class LeaderBoardDetailLoader extends SpinnerCallback<RankedEntry[]> {
    final LeaderBoardListScreen outer;
    final boolean isAlliance;
    final RankedEntry entry;

    LeaderBoardDetailLoader(LeaderBoardListScreen leaderBoardListScreen, ViewController viewController, boolean alliance, RankedEntry rankedEntry) {
        super(viewController);
        outer = leaderBoardListScreen;
        isAlliance = alliance;
        entry = rankedEntry;
    }

    @Override
    public void onResult(RankedEntry[] rankedEntries) {
        super.onResult(rankedEntries);
        // The search below runs on the sorted array, so the position it finds matches the order
        // the detail list shows.
        RankedEntry[] rankedEntries1 = RankedEntry.sortAndRank(rankedEntries);
        PlayerState ownState = GameContext.getSession().getPlayer();
        int myRank = 0;
        // The search runs for personal rankings, and for alliance rankings only when the player
        // belongs to an alliance; otherwise myRank stays 0.
        if (isAlliance && ownState.getAlliance().hasAlliance() || !isAlliance) {
            String username = isAlliance ? ownState.getAlliance().getAlliance().getName() : ownState.getGame().getPlayerName();
            for (int i = 0; i < rankedEntries1.length; i++) {
                if (rankedEntries1[i].name.equals(username)) {
                    // The rank is the one-based position in the sorted array, so a match at index
                    // 2 gives 3, and the first entry with an equal name wins.
                    myRank = i + 1;
                    break;
                }
            }
        }

        LeaderBoardDetailScreen leaderBoardDetailScreen = new LeaderBoardDetailScreen();
        leaderBoardDetailScreen.init(new ViewKey("leaderboard/leaderBoardDetailListViewController"), rankedEntries1, myRank, isAlliance, entry.type);
        outer.getTransitionHandler().push(leaderBoardDetailScreen);
    }
}
