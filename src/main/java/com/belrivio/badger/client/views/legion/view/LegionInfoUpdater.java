/*
 * Refreshes the legion info view's two gauges on a repeating action, passing 1f as the interval to
 * IntervalAction. The march gauge shows the remaining travel time, then the mining progress on a
 * plantation, and is otherwise empty. The resource gauge shows the resources collected against the
 * army's capacity.
 */
package com.belrivio.badger.client.views.legion.view;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.flow.TimeFormatter;

class LegionInfoUpdater extends IntervalAction {
    final LegionInfoView view;

    public LegionInfoUpdater(LegionInfoView view) {
        super(1f);
        this.view = view;
    }

    @Override
    public boolean onInterval() {
        updateGauges();
        // The interval work is always run through updateGauges before returning false.
        return false;
    }
    
    private void updateGauges() {
        int now = view.player.getCount();

        // The march gauge is filled inversely to march progress.
        view.marchGauge.setProgress(1f - view.march.getProgress(now));

        if (!view.march.hasArrived(now)) {
            view.marchGauge.setLabelText(Localizer.translate("ui", "legion.info.time",
                    TimeFormatter.format(view.march.getEndTime() - now, "hh:mm:ss")));
        }
        else if (view.isMining && view.legion.getPlantationState().hasStationedMarch()) {
            // Mined amount is the maximum minus what remains. For example, with max 1000 and 400
            // remaining, the amount is 600 and the gauge shows 0.6.
            int amount = view.legion.getPlantationState().getMaxAmount() - view.legion.getPlantationState().remainingAt(now);
            int maxAmount = view.legion.getPlantationState().getMaxAmount();
            // Measured from the finish time captured in LegionInfoView.init, not from live
            // plantation state.
            int remainTime = view.miningEndTime - now;
            // Once the finish time has passed, the gauge empties and shows the stop text.
            if (remainTime < 0) {
                view.marchGauge.setProgress(0);
                view.marchGauge.setLabelText(Localizer.translate("ui", "resource.dialog.stop"));
            }
            else {
                view.marchGauge.setProgress((float) amount / maxAmount);
                view.marchGauge.setLabelText(Localizer.translate("ui", "resource.dialog.mining",
                        TimeFormatter.format(remainTime, "dd:hh:mm:ss")));
            }
        }
        else {
            // An arrived march that is not mining shows no label text.
            view.marchGauge.setLabelText("");
        }

        // The shown amount is capped at the army's carrying capacity.
        Resources collect = view.march.collectResources(now);
        // For example, with capacity 500, a total of 700 is shown as 500 of 500, while a total of
        // 300 is shown as 300 of 500.
        if (collect.getTotal() > view.army.getCapacity()) {
            view.resourceGauge.setLabelText(Localizer.translate("ui", "legion.info.resource",
                    collect.getTotal() > 0 ? view.army.getCapacity() : 0, view.army.getCapacity()));
        }
        else {
            view.resourceGauge.setLabelText(Localizer.translate("ui", "legion.info.resource",
                    collect.getTotal() > 0 ? collect.getTotal() : 0, view.army.getCapacity()));
        }

        // A capacity of zero would divide by zero, so the resource gauge is set to 0 instead.
        if (view.army.getCapacity() != 0) {
            view.resourceGauge.setProgress((float) collect.getTotal() / view.army.getCapacity());
        }
        else {
            view.resourceGauge.setProgress(0);
        }
    }
}
