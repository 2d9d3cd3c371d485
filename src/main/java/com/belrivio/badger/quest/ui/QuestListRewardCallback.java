/*
 * Completes a claim made from the main quests list: after SpinnerCallback's own result handling,
 * shows an AcquireItemPopup with the reward on the list controller's stage.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Reward;

class QuestListRewardCallback extends SpinnerCallback<Reward> {
    final QuestListController controller;

    QuestListRewardCallback(QuestListController controller, ViewController viewController) {
        super(viewController);
        // The list controller is kept only for its stage; the ViewController goes to
        // SpinnerCallback.
        this.controller = controller;
    }

    @Override
    public void onResult(Reward reward) {
        super.onResult(reward);

        AcquireItemPopup popup = new AcquireItemPopup();
        popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
        controller.stage.show(popup);
    }

}
