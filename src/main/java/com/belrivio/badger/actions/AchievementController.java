/*
 * Connects the player's achievement model to the store platform's achievement service and to the
 * server's reward claim. syncAchievements pushes the ready state of every platform achievement.
 * unlockAchievements pushes only the IDs the model has marked as changed and then clears that
 * list. requestAchievementReward sends a claim whose answer AchievementRewardCallback applies. The
 * platform id is the Google id on Google Play and the Apple id on any other store type.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.platform.service.PlatformInfo;
import com.belrivio.badger.platform.service.PlatformService;

public class AchievementController {
    com.belrivio.badger.actions.GameContext context;

    AchievementController(com.belrivio.badger.actions.GameContext context) {
        this.context = context;
    }

    final PlayerState getState() {
        return context.getPlayer();
    }

    public void requestAchievementReward(Achievement achievement, Callback<Reward> callback) {
        // The achievement travels with the callback, so the answer can complete this exact
        // achievement in the model.
        GameContext.getServerApi().claimAchievementReward(achievement.getId(), new AchievementRewardCallback(this, callback, achievement));
    }

    public void syncAchievements() {
        // Nothing is sent without a loaded player or a signed-in platform account.
        if (getState() == null || !PlatformService.isSignedIn())
            return;

        for (com.belrivio.badger.common.model.Achievement achievement : com.belrivio.badger.common.model.Achievement.getPlatformAchievements()) {
            String id = PlatformInfo.getStoreType() == StoreType.GOOGLE_PLAY ? achievement.getGoogleId() : achievement.getAppleId();
            // The pushed value is the model's ready flag, so achievements not yet ready are pushed
            // as false.
            PlatformService.setAchievementState(id,
                    getState().getAchievements().isReady(Achievement.findById(achievement.getId())));
        }
    }

    public void unlockAchievements() {
        for (int id : getState().getAchievements().getChangedAchievementIDs()) {
            String platformId = PlatformInfo.getStoreType() == StoreType.GOOGLE_PLAY ? com.belrivio.badger.common.model.Achievement.getByTargetId(id).getGoogleId() : com.belrivio.badger.common.model.Achievement.getByTargetId(id).getAppleId();
            PlatformService.setAchievementState(platformId, true);
        }

        // Clearing after the loop pushes each changed id once; a later call sends only IDs changed
        // since.
        getState().getAchievements().clearChangedAchievementIDs();
    }
}
