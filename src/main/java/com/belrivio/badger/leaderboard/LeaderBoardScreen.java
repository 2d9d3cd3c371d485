/*
 * Builds the leaderboard as a tab controller with a personal tab and an alliance tab, each a
 * LeaderBoardListScreen over its own entries. Only the init that takes the two entry arrays
 * configures it: the inherited init and setup both throw, and this init reaches the parent through
 * super.setup. On destroy, the player's army fill is checked and a low-troop alert may be sent.
 */
package com.belrivio.badger.leaderboard;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingScope;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;

/*
명예의 전당 스크린
 */
public class LeaderBoardScreen extends TabController {

    @Override
    public void init(ViewKey viewKey) {
        throw new PlainException();
    }

    @Override
    public void setup(TabType tabType, Tab... tabs) {
        throw new PlainException();
    }

    public void init(RankedEntry[] userEntries, RankedEntry[] allianceEntries) {

        // Both tabs share one layout and differ only in scope and entries, with the personal tab
        // listed first.
        LeaderBoardListScreen personal = new LeaderBoardListScreen();
        personal.init(new ViewKey("leaderboard/leaderBoardListViewController"), RankingScope.USER, userEntries);

        LeaderBoardListScreen alliance = new LeaderBoardListScreen();
        alliance.init(new ViewKey("leaderboard/leaderBoardListViewController"), RankingScope.ALLIANCE, allianceEntries);

        super.setup(TabType.DEFAULT, Tab.create(Localizer.translate("ui", "tab.personal"), personal), Tab.create(Localizer.translate("ui", "tab.alliance"), alliance));
    }

    @Override
    public void destroy() {
        super.destroy();
        PlayerState ownState = GameContext.getSession().getPlayer();
        // Float division gives the fill ratio: 15 troops in 100 space gives 0.15, which is below
        // 0.2, so the alert is sent, while 20 in 100 sends nothing. A zero total space yields NaN
        // or infinity, and for a non-negative troop count neither compares below 0.2.
        if (ownState.getArmy().getTroopCount(true) / (float) ownState.getArmy().getTotalHouseSpace() < 0.2f) {
            Services.messageSink.sendAlert(AlertType.LEADER_BOARD_TROOP_AVAILABLE_20_PERCENT_UNDER);
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "navigation.leaderBoard");
    }
}
