/*
 * When a marker that cannot be claimed is tapped, opens the same reward list as a small popup
 * filled with the event's score prizes.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.anim.ClickDetectListener;

class ShowRewardsListener extends ClickDetectListener {
    final CarnivalDetailController detail;

    ShowRewardsListener(CarnivalDetailController detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        CarnivalRewardListController rewardList = new CarnivalRewardListController();
        // These are the same prizes that position the score markers; the popup's title depends on
        // the first prize's maximum value.
        rewardList.open(new ViewKey("carnival/carnivalRewardListViewController"), this.detail.event.getPrizes());
        this.detail.stage.show(PopupController.create(rewardList, PopupSize.SMALL));
    }
}
