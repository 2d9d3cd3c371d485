/*
 * Finishes opening an item box. On success the reward goes through the game context's applyReward
 * and then to the wrapped callback. On error, the one unit that applyItem removed before the
 * request is put back into the inventory before the error is passed on.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.item.Item;

class ItemPurchaseCallback extends ResultCallback<Reward> {
    final PlayerActions owner;
    final Item item;

    ItemPurchaseCallback(PlayerActions owner, Callback<Reward> callback, Item item) {
        super(callback);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onError(GameException error) {
        // give back the item taken before the request
        owner.getPlayer().getInventory().addItem(item.getId(), 1);
        return super.onError(error);
    }

    @Override
    public void onResult(Reward reward) {
        owner.game.applyReward(reward);
        super.onResult(reward);
    }
}
