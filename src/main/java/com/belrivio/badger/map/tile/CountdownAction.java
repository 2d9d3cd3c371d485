/*
 * Updates a ThroneDialog's progress bar every half second from the capital's status at the current
 * server time. During protection or dispute, the bar shows the remaining share of that phase's
 * duration and a hh:mm:ss countdown. When the remaining time reaches zero, the tile is reloaded
 * from the world and the dialog is rebuilt. Any other status shows only its label over an empty
 * bar.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.common.model.map.TerritoryStatus;

class CountdownAction extends IntervalAction {
    final ThroneDialog owner;

    public CountdownAction(ThroneDialog dialog) {
        super(0.5f, true);
        owner = dialog;
    }

    @Override
    public boolean onInterval() {
        int t = owner.player.getServerTime();
        final TerritoryStatus status = owner.tile.getCapitalState().getStatus(t);
        String text = status.getLabel();

        switch (status) {
            // Progress falls from 1 toward 0 as the phase runs out: protection ending at 1000 with
            // a 600-second duration reads (1000 - 700) / 600 = 0.5 at t = 700.
            case PROTECTED:
                owner.progressBar.setProgress(
                        (float) (owner.tile.getCapitalState().getProtectionEnd() - t) /
                                owner.tile.getRecord().getCapital().getProtectionDuration());
                owner.progressBar.setLabelText(text + ": " + TimeFormatter.format(
                        owner.tile.getCapitalState().getProtectionEnd() - t, "hh:mm:ss"));
                if (owner.tile.getCapitalState().getProtectionEnd() - t <= 0) {
                    // The tile is fetched again by its coordinates so that the rebuild works from
                    // the world's current record rather than the one the dialog held.
                    owner.tile = GameContext.getWorld().getTile(owner.tile.getX(), owner.tile.getY());
                    owner.rebuild();
                }
                break;

            case DISPUTE:
                owner.progressBar.setProgress(
                        (float) (owner.tile.getCapitalState().getCaptureLimit() - t) /
                                owner.tile.getRecord().getCapital().getOccupationDuration());
                owner.progressBar.setLabelText(text + ": " + TimeFormatter.format(
                        owner.tile.getCapitalState().getCaptureLimit() - t, "hh:mm:ss"));
                if (owner.tile.getCapitalState().getCaptureLimit() - t <= 0) {
                    owner.tile = GameContext.getWorld().getTile(owner.tile.getX(), owner.tile.getY());
                    owner.rebuild();
                }
                break;

            case CONQUEST:
            case NEUTRAL:
            default: {
                owner.progressBar.setProgress(0f);
                owner.progressBar.setLabelText(text);
                break;
            }
        }
        return false;
    }
}
