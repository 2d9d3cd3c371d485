/*
 * Handles daily login rewards and periodic rewards. Login claims are validated locally, and the
 * reward is applied by LoginRewardCallback when the server answers. Periodic rewards are claimed
 * in index order and applied locally before the server is told. lastLoginDay holds the count from
 * the last periodic fetch and is seeded from the stored acquisitions by syncLastLoginDay.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.JobGroup;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.event.GameEvent;

public class RewardController {
  private int lastLoginDay;
  com.belrivio.badger.actions.GameContext controller;

  RewardController(com.belrivio.badger.actions.GameContext controller) {
    this.controller = controller;
  }

  final PlayerState getModel() {
    return this.controller.getPlayer();
  }

  public void syncLastLoginDay() {
    lastLoginDay = getModel().getAcquisitions().getLastLoginDay();
  }

  // Try acquire daily login reward
  public void acquireLoginReward(int expectedDay, Callback<Reward> callback) {
    // A false return from tryLogin at the current count aborts with REWARD_ALREADY_ACQUIRED_LOGIN
    // before the streak is compared.
    if (!getModel().getAcquisitions().tryLogin(getModel().getCount())) {
      throw ErrorCode.REWARD_ALREADY_ACQUIRED_LOGIN.toException();
    }

    // The caller's expected day must equal the current streak; for example, expectedDay 3 passes
    // only when getLoginStreak() returns 3.
    if (getModel().getAcquisitions().getLoginStreak() != expectedDay) {
      throw ErrorCode.REWARD_NOT_ACQUIRABLE_LOGIN.toException();
    }

    // Nothing is applied here; the reward reaches the model only in LoginRewardCallback.
    GameContext.getServerApi().acquireLoginReward(expectedDay, new LoginRewardCallback(this, callback));
  }

  // Acquire periodic reward
  public void acquirePeriodicReward(int rewardIndex) {
    // Rewards are claimed strictly in order: with two already claimed, only index 2 is accepted.
    if (getModel().getAcquisitions().countClaimedRewards() != rewardIndex) {
      throw ErrorCode.REWARD_PERIODIC_INVALID_INDEX.toException();
    }

    final Job job = getModel().getAcquisitions().getPeriodicReward(rewardIndex);
    // The job at that index must be completed at the model's current count.
    if (!job.isCompletedAt(getModel().getCount())) {
      throw ErrorCode.REWARD_PERIODIC_NOT_ACQUIRABLE.toException();
    }

    // apply periodic job changes to model
    getModel().getInventory().addItem(job.getJobId(), job.getCount());
    // The item is added before the claim is recorded, and both happen before the server request.
    getModel().getAcquisitions().claimPeriodicReward(rewardIndex);

    // Sent with no callback once the local model already shows the claim.
    GameContext.getServerApi().sendArgs("reward/acquirePeriodicReward", rewardIndex);
    GameContext.getEventDispatcher().dispatch(GameEvent.PeriodicRewardStatusesUpdated);
  }

  // Fetch new statuses of periodic jobs
  public void refreshPeriodicRewardInfo() {
    // Returns early when the current day is not later than the stored one, so it fetches at most
    // once per day.
    if (BadgerUtils.toDays(getModel().getCount()) <= BadgerUtils.toDays(lastLoginDay)) {
      return;
    }

    // Stored before the request, so a second call on the same day returns early even if the reply
    // has not yet arrived.
    lastLoginDay = getModel().getCount();

    GameContext.getServerApi().call("reward/getPeriodicRewardUpdateInfo", JobGroup.class, new PeriodicRewardInfoCallback(this));
  }
}
