/*
 * Receives the periodic reward group loaded from the server, stores its group id and jobs in the
 * player's acquisitions, and then announces the change to listeners.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.player.JobGroup;
import com.belrivio.badger.event.GameEvent;

class PeriodicRewardInfoCallback extends Callback<JobGroup> {
  final RewardController owner;

  PeriodicRewardInfoCallback(RewardController owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onResult(final JobGroup jobGroup) {
    super.onResult(jobGroup);

    // Update reward tracked counts as loaded from server
    owner.getModel().getAcquisitions().setPeriodicRewards(jobGroup.getGroupId(), jobGroup.getJobs());
    // The event is dispatched after the store, so listeners read the new statuses.
    GameContext.getEventDispatcher().dispatch(GameEvent.PeriodicRewardStatusesUpdated);
  }
}
