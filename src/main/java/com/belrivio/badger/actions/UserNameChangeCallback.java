/*
 * Applies a name change only after the server accepts it: the recommended-mission check runs
 * first, then the cost is charged, and the new name is stored and announced before the wrapped
 * callback is told.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.event.GameEvent;

class UserNameChangeCallback extends ResultCallback<Void> {
    final PlayerActions owner;
    final boolean free;
    final Item item;
    final String name;

    UserNameChangeCallback(PlayerActions owner, Callback<Void> callback, boolean free, Item item, String name) {
        super(callback);
        this.owner = owner;
        this.free = free;
        this.item = item;
        this.name = name;
    }

    @Override
    public void onResult(Void aVoid) {
        // The completion event fires only when recommendMission returns true for CHANGE_NAME.
        if (owner.getPlayer().getPreferences().recommendMission(MissionType.CHANGE_NAME)) {
            GameContext.getEventDispatcher().dispatch(GameEvent.RecommendMissionCompleted, MissionType.CHANGE_NAME);
        }

        // With free set the item's price is taken as cash; otherwise one unit of the item is
        // consumed. Either charge happens only in this success path.
        if (free) {
            owner.getPlayer().getInventory().spendCash(item.getPrice(), true);
        } else {
            owner.getPlayer().getInventory().removeItem(item.getId(), 1);
        }
        owner.getPlayer().getGame().setPlayerName(name);
        GameContext.getEventDispatcher().dispatch(GameEvent.UserNameChanged);
        super.onResult(aVoid);
    }

}
