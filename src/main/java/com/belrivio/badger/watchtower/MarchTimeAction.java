/*
 * Refreshes one list row's march countdown once per second by writing to the label at its slot in
 * the controller's timeLabels. The label is looked up by index on every tick, so whichever label
 * currently sits at that slot is the one updated.
 */
package com.belrivio.badger.watchtower;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.flow.TimeFormatter;

class MarchTimeAction extends IntervalAction {

    private final WatchtowerController controller;
    MarchInfo watchtower;
    int slot;


    public MarchTimeAction(WatchtowerController controller, int slot, MarchInfo watchtower ) {
        super(1f);
        this.controller = controller;
        this.slot = slot;
        this.watchtower = watchtower;
    }

    @Override
    public boolean onInterval() {
        // A null march leaves the label untouched.
        if(watchtower != null) {
            if (watchtower.getEndTime() > GameContext.getSession().getPlayer().getServerTime()) {
                controller.timeLabels.get(slot).setText(Localizer.translate("ui", "watchtower.march.time", new Object[]{TimeFormatter.format(watchtower.getEndTime() - GameContext.getSession().getPlayer().getServerTime(), "hh:mm:ss")}));
            } else {
                controller.timeLabels.get(slot).setText(Localizer.translate("ui", "watchtower.march.time", new Object[]{TimeFormatter.format(0, "hh:mm:ss")}));
            }
        }
        return false;
    }
}
