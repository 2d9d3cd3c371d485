/*
 * When the first-prize area of the detail screen is tapped, opens the reward list as a small popup
 * filled with the event's rank rewards.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.anim.ClickDetectListener;

class ShowAllRewardsListener extends ClickDetectListener {
    final CarnivalDetailController detail;

    ShowAllRewardsListener(CarnivalDetailController detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        CarnivalRewardListController rewardList = new CarnivalRewardListController();
        // The popup titles itself as rank rewards when the first of these has a positive maximum
        // value.
        rewardList.open(new ViewKey("carnival/carnivalRewardListViewController"), this.detail.event.getRankRewards());
        this.detail.stage.show(PopupController.create(rewardList, PopupSize.SMALL));
    }
}
