/*
 * Handles the reply to collecting a letter's attachments. After base handling, a non-null,
 * non-empty reward opens an acquired-reward popup on the stage of the letter controller, reached
 * through owner.owner. A null or empty reward shows nothing.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class RewardCallback extends SpinnerCallback<Reward> {

    final RewardClickListener owner;

    RewardCallback(RewardClickListener owner, ViewController viewController) {
        super(viewController);
        this.owner = owner;
    }

    @Override
    public void onResult(Reward reward) {
        super.onResult(reward);
        // The popup is driven by the base class's getResult value.
        Reward result = getResult();
        if (result != null && !result.isEmpty()) {
            AcquireItemPopup popup = new AcquireItemPopup();
            popup.setup(new ViewKey("item/acquiredRewardViewController"), result);
            owner.owner.stage.show(popup);
        }
    }
}
