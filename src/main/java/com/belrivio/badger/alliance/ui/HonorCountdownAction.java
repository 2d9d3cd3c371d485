/*
 * Repeats the held-region honor countdown at a fixed interval, rewriting up to three labels on the
 * controller's view with the same formula that viewLoaded uses.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.common.i18n.Localizer;

import java.util.Locale;

class HonorCountdownAction extends IntervalAction {
    final AllianceRegionController controller;

    public HonorCountdownAction(AllianceRegionController controller) {
        // One-unit interval for IntervalAction, so the hh:mm:ss text updates once per tick.
        super(1f);
        this.controller = controller;
    }

    @Override
    public boolean onInterval() {
        // Re-sorts first so label i matches the current order; when a region's interval wraps, its
        // time left jumps from 1 back to the full period and it moves down the list.
        controller.initView();

        for (int i = 0; i < 3; i++) {
            if (i >= controller.ownedEntries.size()) {
                break;
            }
            RegionConquestItem item = controller.ownedEntries.get(i);

            TextLabel honorText = controller.getView().findWidget(String.format(Locale.ROOT, "honor#%d", i));
            int period = item.getTerritoryType().getCapital().getRewardInterval();
            int timeRem = period - (controller.world.getCount() - controller.regionManager.getBestowTime(item.region.getId())) % period;
            honorText.setKeyWithThreeArgs("ui", "alliance.region.honor",
                    Localizer.translate("region", String.format(Locale.ROOT, "region%d.name", item.region.getId())),
                    item.getTerritoryType().getCapital().getRewardHonor(),
                    TimeFormatter.format(timeRem, "hh:mm:ss"));
        }
        return false;
    }
}
