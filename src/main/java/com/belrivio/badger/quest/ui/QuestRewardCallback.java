/*
 * Completes a claim made on the daily tab: after SpinnerCallback's own result handling, shows an
 * AcquireItemPopup with the received reward on the daily controller's stage.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Reward;

class QuestRewardCallback extends SpinnerCallback<Reward> {

    final DailyQuestController controller;

    QuestRewardCallback(DailyQuestController controller, ViewController viewController) {
        super(viewController);
        // The daily controller is kept only for its stage; the ViewController goes to
        // SpinnerCallback.
        this.controller = controller;
    }

    @Override
    public void onResult(Reward reward) {
        super.onResult(reward);

        //show acquired item
        AcquireItemPopup popup = new AcquireItemPopup();
        popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
        controller.stage.show(popup);
    }
}
