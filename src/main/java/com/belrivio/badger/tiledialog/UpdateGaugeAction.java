/*
 * Interval action built with interval 1 that calls the conquest dialog's updateGauge on each tick
 * and always returns false.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.ui.actions.IntervalAction;

class UpdateGaugeAction extends IntervalAction {

    final ConquestDialog owner;

    public UpdateGaugeAction(ConquestDialog owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        owner.updateGauge();
        return false;
    }
}
