/*
 * Buys a grace offer. The offer and its item are looked up, the purchase is validated against the
 * player, and the player's grace is set locally. The server call then carries a handler that
 * applies the item once the purchase is confirmed.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.grace.GraceValidator;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;

public class GraceController { private GameContext context;

    GraceController(GameContext context) { this.context = context; }

    private PlayerState getPlayer() { return context.getPlayer(); }

    public void buyGrace(int id, Callback<Void> callback) {

        GraceOffer offer = GraceOffer.getById(id);
        Item item = Item.getItem(offer.getItem());

        GraceValidator.validatePurchase(getPlayer(), offer);

        getPlayer().getGrace().setGrace(id);

        com.belrivio.badger.GameContext.getServerApi().buyGrace(id, new GraceBuyCallback(this, callback, item));
    }
}
