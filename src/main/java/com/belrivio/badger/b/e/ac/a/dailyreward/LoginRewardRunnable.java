/*
 * A queued popup step that reports the login-reward funnel event to three reporting services when
 * the funnel preference advances. It then requests the login-reward list from the server, which
 * DailyRewardCallback handles.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.Services;

class LoginRewardRunnable implements Runnable {

    final PeriodicRewardPanel owner;

    LoginRewardRunnable(PeriodicRewardPanel owner) {
        this.owner = owner;
    }

    @Override public void run() {
        // The three events are sent only when advanceFunnel returns true, but the server fetch
        // below runs every time.
        if (GameContext.getPreferences().getContextPrefs().advanceFunnel(AdjustEvent.LOGIN_REWARD)) {
            Services.messageSink.sendApiEvent(AdjustEvent.LOGIN_REWARD);
            Services.analytics.trackEvent(AdjustEvent.LOGIN_REWARD);
            Services.valueReporter.logEvent("fb_mobile_Login_Reward");
        }
        GameContext.getServerApi().fetchLoginRewardList(new DailyRewardCallback(this));
    }

}
