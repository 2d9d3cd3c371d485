/*
 * Handles the server's answer to a daily login reward claim: it applies the reward, advances
 * attendance quests and records the login at the model's current count.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.v.QuestCategory;

class LoginRewardCallback extends ResultCallback<Reward> {
  final RewardController owner;

  LoginRewardCallback(RewardController owner, Callback callback) {
    super(callback);
    this.owner = owner;
  }

  @Override
  public void onResult(final Reward reward) {
    // Apply reward to the model
    owner.controller.applyReward(reward);

    // Client-side calculate attendance quest progress
    owner.getModel().getQuests().advanceQuests(QuestCategory.ATTENDANCE);

    // Mark reward as acquired
    owner.getModel().getAcquisitions().recordLogin(owner.getModel().getCount());

    // The reward is forwarded last, so the wrapped callback sees a model that already holds the
    // reward, the quest progress and the recorded login.
    super.onResult(reward);
  }
}
