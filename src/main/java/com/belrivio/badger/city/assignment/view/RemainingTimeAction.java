/*
 * Refreshes an AssignmentTimerView's gauge and remaining-time label at an interval of 0.5 while
 * its source is active and not collectable, and removes the view otherwise.
 */
package com.belrivio.badger.city.assignment.view;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class RemainingTimeAction extends IntervalAction {

    final AssignmentTimerView owner;

    public RemainingTimeAction(AssignmentTimerView owner) {
        super(0.5f);
        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        if (owner.source.isActive() && !owner.source.isCollectable()) {
            owner.gauge.setProgress(owner.source.getProgress());
            owner.remainTimeLabel.setArg(TimeFormatter.format(owner.source.getTimeLeft(), "hh:mm:ss"));

            // Returns false after each update and true only in the branch that removes the owner
            // view.
            return false;
        }else{
            owner.remove();
            return true;
        }
    }
}
