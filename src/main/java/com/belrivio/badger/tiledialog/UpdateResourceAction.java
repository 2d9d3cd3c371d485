/*
 * Interval action built with interval 1 that calls the resource dialog's updateStatus on each tick
 * and always returns false.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.ui.actions.IntervalAction;

class UpdateResourceAction extends IntervalAction {

    final ResourceTileDialog owner;

    public UpdateResourceAction(ResourceTileDialog owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        owner.updateStatus();
        return false;
    }
}
