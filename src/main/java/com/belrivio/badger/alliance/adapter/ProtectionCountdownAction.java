/*
 * Updates a territory's progress bar at each interval from the player's server time. The conquest,
 * neutral, dispute and any other states show an empty bar with the state's label. The protected
 * state shows the remaining protection as a fraction and an hh:mm:ss countdown, and returns true
 * once that time has gone negative.
 */
package com.belrivio.badger.alliance.adapter;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.ProgressBar;

public class ProtectionCountdownAction extends IntervalAction {
    private RegionConquestItem territory;
    private TerritoryStatus state;
    private ProgressBar progressBar;
    private TerritoryTile territories;

    public ProtectionCountdownAction(RegionConquestItem territory, TerritoryStatus state, ProgressBar progressBar) {
        super(1, false);
        this.territory = territory;
        this.state = state;
        this.progressBar = progressBar;
        // Alliance upgrade data, fetched once here; each tick looks up the region's conquered time
        // in it.
        territories = GameContext.getSession().getPlayer().getAlliance().getAlliance().getUpgrade();
        // Runs one update right away so the bar is filled before the first interval passes.
        onInterval();
    }

    @Override
    public boolean onInterval() {
        int time = GameContext.getSession().getPlayer().getServerTime();
        String label = state.getLabel();
        switch (state) {
            case CONQUEST:
            case NEUTRAL:
            case DISPUTE:
                progressBar.setProgress(0f);
                progressBar.setLabelText(label);
                break;
            case PROTECTED: {
                float protectionTime = territory.getTerritoryType().getCapital().getProtectionDuration();
                // Remaining seconds are the conquered time plus the protection duration minus now.
                // For example, a region conquered at 1000 with 3600 of protection, checked at
                // 2000, has 2600 left and shows progress 2600/3600 ≈ 0.72.
                int secLeft = territories.getRegion(territory.region.getId()).getConqueredTime() + (int)protectionTime - time;
                // Protection has run out
                if (secLeft < 0) {
                    // This is the only path that returns true, and it leaves the bar at its last
                    // value. A secLeft of exactly 0 still draws an empty bar and 00:00:00.
                    return true;
                }
                progressBar.setProgress(secLeft/ protectionTime);
                progressBar.setLabelText(label + ": " + TimeFormatter.format(secLeft, "hh:mm:ss"));
            }
                break;
            default:
                progressBar.setProgress(0f);
                progressBar.setLabelText(label);
        }
        return false;
    }
}
