/*
 * Handles the server's answer to the egg reward request made by ShakeClickListener. On success it
 * dispatches EGG_REWARD_ACQUIRED through the cocoon view's event context and marks the egg
 * collected on the player's acquisitions. Later clicks, spawn polls and spawn callbacks all check
 * that flag before acting.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.math.Vector2;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.client.view.hud.panel.model.ResourceAmount;
import com.belrivio.badger.client.view.hud.panel.model.ResourceType;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class EggRewardCallback extends Callback<Void> {
    final ShakeClickListener owner;

    EggRewardCallback(ShakeClickListener shakeClickListener) {
        super();
        owner = shakeClickListener;
    }

    @Override
    public void onResult(Void response) {
        super.onResult(response);
        ResourceAmount rewardModel = new ResourceAmount(ResourceType.SILVER);
        Vector2 offset = owner.owner.stageToLocalCoordinates(new Vector2());
        rewardModel.amount = -offset.x;
        rewardModel.rate = -offset.y;
        PooledUiEvent.dispatch(owner.owner.context, UiEventType.EGG_REWARD_ACQUIRED, 0);
        owner.owner.gameState.getAcquisitions().setEggCollected();
    }

    @Override
    public boolean onError(GameException exception) {
        // On failure nothing is changed, so the egg stays uncollected and a later spawn can still
        // offer it.
        return false;
    }
}
