package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.v.QuestRewardGuard;
import com.belrivio.badger.event.GameEvent;

import java.util.HashSet;

/**
 * Claims quest rewards, either locally or through the server. pendingQuestIds holds the ids of
 * quests whose server claim has not yet been answered.
 */
public class QuestRewardController {
  com.belrivio.badger.actions.GameContext controller;
  HashSet<Integer> pendingQuestIds;

  final PlayerState getModel() {
    return this.controller.getPlayer();
  }

  QuestRewardController(com.belrivio.badger.actions.GameContext controller) {
    this.controller = controller;
    this.pendingQuestIds = new HashSet<>();
  }

  public void acquireQuestReward(final Quest quest, Callback<Reward> callback) {
    // Throws before any state changes if the quest cannot be claimed, so neither branch needs its
    // own check.
    QuestRewardGuard.checkCanClaim(getModel(), quest);

    if (getModel().getPreferences().isFirstTimeEnabled()) {
      getModel().getQuests().claimQuest(quest);
      final Reward reward = Reward.fromPlayer(getModel(), quest.getReward());
      controller.applyReward(reward);

      GameContext.getEventDispatcher().dispatch(GameEvent.QuestRewarded);
      callback.onResult(reward);
    } else if (!pendingQuestIds.contains(quest.getId())) {
      // Ask the server only once per quest until it answers
      pendingQuestIds.add(quest.getId());
      // While an id is pending, a repeat call for that quest does nothing, and its callback is
      // never invoked.
      GameContext.getServerApi().claimQuestReward(quest.getId(), new QuestRewardCallback(this, callback, quest));
    }
  }
}
