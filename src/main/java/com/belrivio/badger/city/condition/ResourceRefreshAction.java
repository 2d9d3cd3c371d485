/*
 * Wraps a ResourceStatusView in an IntervalAction built with interval 1, whose onInterval
 * refreshes that view's resource labels and returns false.
 */
package com.belrivio.badger.city.condition;

import com.belrivio.badger.ui.actions.IntervalAction;

class ResourceRefreshAction extends IntervalAction {
    final ResourceStatusView view;

    public ResourceRefreshAction(ResourceStatusView view) {
        super(1);
        this.view = view;
    }

    @Override
    public boolean onInterval() {
        this.view.updateResourceStates();
        return false;
    }
}
