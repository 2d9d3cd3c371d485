package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.event.GameEvent;

/**
 * Completes a server-side quest claim by applying the reward the server returned, then frees the
 * quest id so it can be requested again; a failed claim frees it too.
 */
class QuestRewardCallback extends ResultCallback<Reward> {
  final QuestRewardController owner;
  final Quest quest;

  QuestRewardCallback(QuestRewardController owner, Callback callback, Quest quest) {
    super(callback);
    this.owner = owner;
    this.quest = quest;
  }

  @Override
  public boolean onError(GameException e) {
    owner.pendingQuestIds.remove(quest.getId());
    return super.onError(e);
  }

  @Override
  public void onResult(final Reward reward) {
    // These are the same steps as the immediate branch in QuestRewardController.
    owner.getModel().getQuests().claimQuest(quest);
    owner.controller.applyReward(reward);

    GameContext.getEventDispatcher().dispatch(GameEvent.QuestRewarded);

    owner.pendingQuestIds.remove(quest.getId());
    super.onResult(reward);
  }
}
