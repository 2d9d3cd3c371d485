/*
 * Completion handler for a request started by CalendarButtonListener: after the SpinnerCallback
 * base completes, a non-null ObjectRef[] result is loaded into a new LoginRewardViewController
 * that opens as a normal popup on the owner's city view stage.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.loginreward.LoginRewardViewController;
import com.belrivio.badger.common.model.ObjectRef;

class DailyRewardClickCallback extends SpinnerCallback<ObjectRef[]> {
    final CalendarButtonListener owner;

    DailyRewardClickCallback(CalendarButtonListener owner, ViewController ownerControllerStub) {
        super(ownerControllerStub);
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // A null result ends here with no popup.
        if (getResult() != null) {
            LoginRewardViewController viewController = new LoginRewardViewController();
            // The controller gets its view key and the rewards before the popup wraps it.
            viewController.initialize(new ViewKey("dailyReward/dailyRewardViewController"), getResult());
            owner.cityView.stage.show(PopupController.createNormal(viewController));
        }
    }
}
