/*
 * Periodic action on a legion marker's remaining-time label that rewrites the label as the
 * marker's end time minus the player's server time, formatted as hh:mm:ss. It reads player and
 * endTime from the marker, so setMarch must have run first.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class RemainTimeAction extends IntervalAction {
    final LegionMarkerView owner;

    public RemainTimeAction(LegionMarkerView owner) {
        super(0.5f, false);
        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        if (owner.remainTimeLabel != null) {
            owner.remainTimeLabel.setText(TimeFormatter.format(
                    owner.endTime - owner.player.getServerTime(), "hh:mm:ss"));
        }
        return false;
    }
}
