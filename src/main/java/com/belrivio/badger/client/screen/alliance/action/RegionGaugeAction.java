package com.belrivio.badger.client.screen.alliance.action;

import com.belrivio.badger.alliance.adapter.ProtectionCountdownAction;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.ui.widgets.ProgressBar;

/**
 * The region rows' state gauge: the protection countdown of the region list.
 */
public class RegionGaugeAction extends ProtectionCountdownAction {

    public RegionGaugeAction(RegionConquestItem territory, TerritoryStatus state, ProgressBar progressBar) {
        super(territory, state, progressBar);
    }
}
