/*
 * Refreshes an AssignmentProgressView every half second, recomputing the elapsed fraction of the
 * upgrade from server time and showing the remaining seconds as hh:mm:ss.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class AssignmentProgressAction extends IntervalAction {
    final AssignmentProgressView view;

    public AssignmentProgressAction(AssignmentProgressView view) {
        super(0.5f);
        this.view = view;
    }

    @Override
    public boolean onInterval() {
        if (!view.assignment.isUpgrading()) {
            view.remove();
        }
        int total = view.assignment.getUpgradeEndTime() - view.assignment.getUpgradeStartTime();
        int rest = view.assignment.getUpgradeEndTime() - view.world.getServerTime();
        // Example: start 100, end 400 and server time 250 give total 300, rest 150 and progress
        // 0.5.
        view.gauge.setProgress((float) (total - rest) / total);
        view.remainTimeLabel.setArg(TimeFormatter.format(rest, "hh:mm:ss"));
        return false;
    }
}
