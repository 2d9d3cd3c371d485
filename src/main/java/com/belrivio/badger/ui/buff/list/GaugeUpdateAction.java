/*
 * Refreshes a cell's progress bar every half second from the item it is bound to, showing progress
 * and time left while the item is active. When the item stops being active, the bar is reset to
 * zero and onInterval returns true.
 */
package com.belrivio.badger.ui.buff.list;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ActiveItem;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.ProgressBar;

class GaugeUpdateAction extends IntervalAction {
    final SpecialBuffListAdapter adapter;
    private ActiveItem idleState;
    private ProgressBar gaugeView;

    public GaugeUpdateAction(SpecialBuffListAdapter adapter) {
        // 0.5F is the interval in seconds between onInterval calls.
        super(0.5F);
        this.adapter = adapter;
    }

    public void bind(ActiveItem item, ProgressBar gauge) {
        idleState = item;
        gaugeView = gauge;
    }

    // returns true once the item is no longer active
    @Override
    public boolean onInterval() {
        boolean expired = false;
        if (idleState == null) {
            // Until bind() is called, or when it was given a null item, each tick does nothing and
            // returns false, so the action keeps running.
            return false;
        }
        if (idleState.isActive()) {
            gaugeView.setProgress(idleState.getProgress());
            gaugeView.setLabelText(Localizer.translate("ui", "resource.dialog.idleTime", new Object[]{
                            TimeFormatter.format(idleState.getRemainingTime())
                    }
            ));
        } else {
            // An expired item resets the gauge to empty rather than leaving its last progress
            // value.
            gaugeView.setProgress(0.0F);
            expired = true;
        }
        return expired;
    }
}
