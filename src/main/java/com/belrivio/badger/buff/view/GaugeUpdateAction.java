/*
 * Refreshes a special buff detail's progress gauge on an interval of 0.5f, reading the owner's
 * active item and gauge fields.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.common.i18n.Localizer;

class GaugeUpdateAction extends IntervalAction {
    final SpecialBuffDetailController owner;

    public GaugeUpdateAction(SpecialBuffDetailController owner) {
        super(0.5f);
        this.owner = owner;
    }

    public boolean onInterval() {
        // With no active item, or one that is no longer active, the gauge is set to 0 and its
        // label is left as it was.
        if (owner.activeItem != null && owner.activeItem.isActive()) {
            owner.gauge.setProgress(owner.activeItem.getProgress());
            owner.gauge.setLabelText(Localizer.translate("ui", "resource.dialog.idleTime", TimeFormatter.format(owner.activeItem.getRemainingTime())));
        } else {
            owner.gauge.setProgress(0f);
        }
        return false;
    }
}
