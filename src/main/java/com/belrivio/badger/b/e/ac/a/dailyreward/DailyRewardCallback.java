/*
 * Handles the login-reward list fetched by LoginRewardRunnable. A non-null list is shown in a
 * login-reward popup. A null list reopens the panel's popup queue and posts its next entry.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.ObjectRef;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.loginreward.LoginRewardViewController;

class DailyRewardCallback extends Callback<ObjectRef[]> {

    final LoginRewardRunnable owner;

    DailyRewardCallback(LoginRewardRunnable owner) {
        this.owner = owner;
    }

    @Override public void onResult(ObjectRef[] loginRewards) {
        super.onResult(loginRewards);

        if (loginRewards != null) {
            LoginRewardViewController lrvc = new LoginRewardViewController();
            ViewKey rewardPopupKey = new ViewKey("dailyReward/dailyRewardViewController");
            lrvc.initialize(rewardPopupKey, loginRewards);
            // queueReady is left false here, so no further queued popup is posted until something
            // sets it again.
            owner.owner.stage.show(PopupController.createNormal(lrvc));
        } else {
            // Nothing is shown in this case, so the queue is reopened at once rather than waiting
            // for a start or resume.
            owner.owner.queueReady = true;
            owner.owner.drainQueue();
        }
    }
}
