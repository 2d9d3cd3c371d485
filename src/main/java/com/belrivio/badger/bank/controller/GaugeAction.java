/*
 * Updates the bank screen's countdown gauge while a deposit runs, using the interval given to the
 * superclass; once server time reaches the end time, it calls the owner's rebuild instead.
 */
package com.belrivio.badger.bank.controller;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class GaugeAction extends IntervalAction {
    final BankController owner;

    public GaugeAction(BankController owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        if (owner.player.getServerTime() < owner.player.getBank().getEndTime()) {
            // Progress is remaining time over duration, so it drains toward 0; for example, end
            // 1000, now 700 and duration 600 give 300/600 = 0.5.
            owner.gauge.setProgress((float)(owner.player.getBank().getEndTime() - owner.player.getServerTime()) / owner.player.getBank().getDurationSeconds());
            owner.gauge.setLabelText(TimeFormatter.formatDuration(owner.player.getBank().getEndTime() - owner.player.getServerTime()));
        } else {
            owner.rebuild();
        }

        return false;
    }
}
