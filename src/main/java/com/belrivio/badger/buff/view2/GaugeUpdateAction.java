/*
 * Updates a row's item-boost progress bar on each interval. While the boost is active it sets the
 * fill ratio and a remaining-time label, using the owning row's player server time. Once the boost
 * is over it empties the gauge and returns true.
 */
package com.belrivio.badger.buff.view2;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.ProgressBar;

/**
 * Refreshes the item boost gauge every half second until the boost has ended.
 */
class GaugeUpdateAction extends IntervalAction {
    private ResourceBuilding resource;
    private ProgressBar gauge;
    /**
     * Gives access to the row's player field, so the row must have had setResource called first.
     */
    final ResourceTableComponentView owner;


    public GaugeUpdateAction(ResourceTableComponentView owner) {
        // 0.5 is the interval value passed to IntervalAction.
        super(.5f);
        this.owner = owner;
    }


    /**
     * Both values must be set before the first interval; if the resource stays null, onInterval
     * does nothing.
     */
    public void setTarget(ResourceBuilding resource, ProgressBar gauge) {
        this.resource = resource;
        this.gauge = gauge;
    }


    @Override
    public boolean onInterval() {
        // Stays false while the boost runs or no resource is set, and becomes true only after the
        // boost has ended.
        boolean ret = false;
        if(resource != null) {
            // The server time is read again for each value, so the ratio and label can come from
            // slightly different instants.
            if(resource.isItemBoostActive(owner.player.getServerTime())) {
                gauge.setProgress(resource.getItemBoostRatio(owner.player.getServerTime()));
                gauge.setLabelText(Localizer.translate("ui",
                        "resource.dialog.idleTime", TimeFormatter.format(
                                resource.getItemBoostRemaining(owner.player.getServerTime()))
                ));
            } else {
                // The label is left unchanged here; only the fill is reset to zero.
                gauge.setProgress(0);
                ret = true;
            }
        }
        return ret;
    }
}
