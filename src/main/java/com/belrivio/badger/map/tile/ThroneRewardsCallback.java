/*
 * Handles the capital rewards reply. It builds a reward page from the returned rank entries and
 * shows it as a normal popup on the throne dialog's stage.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.common.model.map.RankEntry;

class ThroneRewardsCallback extends SpinnerCallback<RankEntry[]> {
    final RewardsClickListener listener;

    ThroneRewardsCallback(RewardsClickListener listener, ViewController owner) {
        super(owner);
        this.listener = listener;
    }

    @Override
    public void onResult(RankEntry[] ranks) {
        super.onResult(ranks);

        ThroneRewardPage rewardPage = new ThroneRewardPage();
        // The page is initialized with its layout key and the ranks before it is shown.
        rewardPage.initWithRanks(new ViewKey("main/world/throneRewardDialog"), ranks);
        listener.owner.stage.show(PopupController.createNormal(rewardPage));
    }
}
