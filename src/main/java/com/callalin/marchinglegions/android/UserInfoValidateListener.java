/*
 * Validates the logged-in user: valid info is stored in the manager and triggers its pending
 * action, a null result or any error exits the app, and each non-null result also posts a
 * cohort-tagging task to the UI thread.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

class UserInfoValidateListener implements NPListener {
    final NexonToyManager manager;

    UserInfoValidateListener(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NXToyResult nxResult) {
        NXToyUserInfoResult userInfo = (NXToyUserInfoResult) nxResult;
        if (userInfo == null) {
            manager.exitApp();
        } else {
            if (userInfo.errorCode == 0) {
                manager.applyUserInfo(userInfo);
                if (manager.pendingAction != null) {
                    // The pending action is run but not cleared here, so it stays set for later
                    // validations.
                    manager.pendingAction.run();
                }

                Log.d("AndroidToyManager", "onSucceedValidate " + nxResult.toString());
            } else if (manager.getAccount().isAuthCrashError(userInfo.errorCode)) {
                Log.d("AndroidToyManager", "onFailedValidate " + nxResult.toString());
                manager.exitApp();
            } else {
                Log.d("AndroidToyManager", "onFailedValidate " + nxResult.toString());
                manager.exitApp();
            }

            // Posted even after an error exit; CohortTagTask itself skips non-zero error codes.
            manager.activity.runOnUiThread(new CohortTagTask(this, userInfo));
        }
    }
}
