/*
 * Wraps a link-account request: on success it may mark the link-account mission as completed, then
 * forwards the result along the ResultCallback chain.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.event.GameEvent;

class AccountLinkCallback extends ResultCallback<Boolean> {
    final GameApi owner;

    AccountLinkCallback(GameApi owner, Callback c2) {
        super(c2);
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        // The event is dispatched only when recommendMission returns true for the link-account
        // mission.
        if (GameContext.getSession().getPlayer().getPreferences().recommendMission(MissionType.LINK_ACCOUNT)) {
            GameContext.getEventDispatcher().dispatch(GameEvent.RecommendMissionCompleted, MissionType.LINK_ACCOUNT);
        }
        super.onResult(aBoolean);
    }
}
