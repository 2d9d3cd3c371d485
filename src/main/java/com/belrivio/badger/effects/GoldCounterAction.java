/*
 * On each interval, reads the session's player and updates the gold label's argument with the game
 * level and the progress bar with energy over max energy. It fires GoldChanged only when cash
 * differs from the last value seen.
 */
package com.belrivio.badger.effects;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;

public class GoldCounterAction extends IntervalAction {
    private TextLabel goldLabel;
    private ProgressBar progressBar;
    private int lastGold;

    public GoldCounterAction(TextLabel goldLabel, ProgressBar progressBar) {
        super(0.5f, false);
        this.goldLabel = goldLabel;
        this.progressBar = progressBar;
        // Seeding from current cash keeps the first interval from firing a change when nothing
        // moved.
        this.lastGold = GameContext.getSession().getPlayer().getInventory().getCash();
    }

    @Override
    public boolean onInterval() {
        PlayerState player = GameContext.getSession().getPlayer();
        if (player != null) {
            goldLabel.setArg(player.getGame().getLevel());
            // The float cast avoids integer division. For example, 30 of 60 energy gives 0.5
            // rather than 0.
            progressBar.setProgress((float)player.getMarches().getEnergy() / player.getMarches().maxEnergy());

            // Notify listeners only when the count actually changed
            if (lastGold != player.getInventory().getCash()) {
                GameContext.getEventDispatcher().dispatch(GameEvent.GoldChanged);
                lastGold = player.getInventory().getCash();
            }
        }

        return false;
    }
}
