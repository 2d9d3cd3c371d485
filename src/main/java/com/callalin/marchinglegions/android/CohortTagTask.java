/*
 * After user info arrives, records the push-agreement answer as Tapjoy user cohort variable 4: a
 * pushAgree of 1 tags "agree", any other value "disagree".
 */
package com.callalin.marchinglegions.android;

import com.tapjoy.Tapjoy;

import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.api.result.model.NXToyUserInfo;

class CohortTagTask implements Runnable {
    final UserInfoValidateListener listener;
    final NXToyUserInfoResult result;

    CohortTagTask(UserInfoValidateListener listener, NXToyUserInfoResult nxResult) {
        this.listener = listener;
        this.result = nxResult;
    }

    @Override
    public void run() {
        // A failed result sets nothing, so the variable keeps whatever value it had before.
        if (result.errorCode == 0) {
            NXToyUserInfo userInfo = result.result.npsnUserInfo;
            if (result.result.pushAgree == 1) {
                Tapjoy.setUserCohortVariable(4, "agree");
            } else {
                Tapjoy.setUserCohortVariable(4, "disagree");
            }
        }

    }
}
