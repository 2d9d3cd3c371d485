/*
 * Applies a successful achievement claim to the local player: it marks the achievement complete,
 * cycles the game's assist count, applies the returned reward through the context and dispatches
 * AchievementRewarded with the achievement.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.event.GameEvent;

class AchievementRewardCallback extends ResultCallback<Reward> {
    final AchievementController controller;
    final Achievement achievement;

    AchievementRewardCallback(AchievementController controller, Callback<Reward> callback, Achievement achievement) {
        super(callback);
        this.controller = controller;
        this.achievement = achievement;
    }

    @Override
    public void onResult(Reward result) {
        controller.getState().getAchievements().complete(achievement);
        controller.getState().getGame().cycleAssistCount();
        controller.context.applyReward(result);
        GameContext.getEventDispatcher().dispatch(GameEvent.AchievementRewarded, achievement);
        // Runs last, so the base handling sees a model that is already updated.
        super.onResult(result);
    }
}
