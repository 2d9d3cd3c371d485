package com.belrivio.badger.player.detail;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;

/**
 * Repeating action that regenerates march energy and updates the recharge countdown on the player
 * detail screen. It is added in viewLoaded only for self with energy below maximum.
 */
class RechargeTimerAction extends IntervalAction {

    final PlayerDetailController owner;

    public RechargeTimerAction(PlayerDetailController c) {
        // 0.5f is passed through to IntervalAction unchanged.
        super(0.5f);
        this.owner = c;
    }

    @Override
    public boolean onInterval() {
        if (owner.playerData.getMarches().getEnergy() < owner.playerData.getMarches().maxEnergy()) {
            // When the regen time has run out, one regeneration is applied and the gauge is
            // redrawn.
            if ( owner.playerData.getMarches().remainingRegenTime() <= 0) {
                owner.playerData.getMarches().regenerate();
                owner.updateEnergyGauge();
            }
            owner.rechargeTimeLabel.setText(TimeFormatter.format(
                    owner.playerData.getMarches().remainingRegenTime(), "mm:ss"
            ));
            // Returns false while energy is still below maximum.
            return false;
        } else {
            // Once full, it clears the countdown, dispatches PLAYER_ENERGY_UPDATED so the owner
            // rebuilds, and returns true.
            owner.rechargeTimeLabel.setText("");
            PooledUiEvent.dispatch(owner, UiEventType.PLAYER_ENERGY_UPDATED, 0);
            return true;
        }
    }
}
