/*
 * After a claim made from the detail view succeeds, goes back through the detail controller's
 * transition handler and then shows an AcquireItemPopup with the reward on that controller's
 * stage.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Reward;

class RewardAcquiredCallback extends SpinnerCallback<Reward> {
    final QuestDetailRewardListener listener;

    RewardAcquiredCallback(QuestDetailRewardListener listener, ViewController viewController) {
        super(viewController);
        this.listener = listener;
    }

    @Override
    public void onResult(Reward reward) {
        super.onResult(reward);
        // Reaches the detail controller through the listener, whose only field is that controller.
        listener.controller.getTransitionHandler().handleBackSecondary();

        AcquireItemPopup popup = new AcquireItemPopup();
        popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
        listener.controller.stage.show(popup);
    }

}
