/*
 * Carries out item and profile actions for the player. Most methods check the action with an
 * ItemValidator method, change the local inventory and player state, send the request to the
 * server and dispatch change events without waiting for the reply. applyItem and changeUserName
 * instead hand the reply to ItemPurchaseCallback and UserNameChangeCallback, which finish the
 * work.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.event.GameEvent;

/**
 * Controller for player actions with items and profile.
 */
public class PlayerActions {
    /**
     * Package-visible so that ItemPurchaseCallback can apply rewards through it.
     */
    com.belrivio.badger.actions.GameContext game;

    PlayerActions(com.belrivio.badger.actions.GameContext game) {
        this.game = game;
    }

    final com.belrivio.badger.common.model.player.PlayerState getPlayer() {
        return game.getPlayer();
    }

    public void buyItem(final Item item) {
        // Checked with validateSell before purchaseItem updates the inventory; a toast with the
        // item's name follows the server request.
        ItemValidator.validateSell(getPlayer(), item);
        getPlayer().getInventory().purchaseItem(item);
        GameContext.getServerApi().buyItem(item.getId());
        GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
        com.belrivio.badger.ui.widgets.ToastPopup.show(Localizer.translate("ui", "item.buy.toast", new Object[]{item.getName()}));
    }


    public void sellItem(final Item item) {
        // Map region that holds the player's city, found from the x and y unpacked from the city's
        // tile id; validateUse checks the item against it.
        final com.belrivio.badger.common.model.map.MapSector sector = GameContext.getWorld().getMap().getRegion(com.belrivio.badger.common.model.map.tile.Tile.unpackX(getPlayer().getCity().getTileId()), com.belrivio.badger.common.model.map.tile.Tile.unpackY(getPlayer().getCity().getTileId()));
        ItemValidator.validateUse(getPlayer(), item, sector);
        // One unit is consumed and its effect applied locally before the useItem request is sent.
        getPlayer().getInventory().removeItem(item.getId(), 1);
        item.apply(getPlayer());
        GameContext.getServerApi().useItem(item.getId());
        GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
        // City boost and production items also raise CityBuffChanged, and an ADD_VIP_POINT item
        // triggers a VIP level-up check.
        if (item.isCityBoost() || item.isProduction()) {
            GameContext.getEventDispatcher().dispatch(GameEvent.CityBuffChanged);
        }
        if (item.getEffect() == ItemEffect.ADD_VIP_POINT) {
            game.checkVipLevelUp(getPlayer());
        }
    }

    public void useItem(final Item item) {
        // buy the item first when the player doesn't own it
        if (!getPlayer().getInventory().hasItem(item.getId())) {
            ItemValidator.validateSell(getPlayer(), item);
            getPlayer().getInventory().purchaseItem(item);
        }

        // After the optional purchase the item must be owned; one unit is consumed and applied,
        // and buyAndUseMarchItem is sent in both cases.
        ItemValidator.validateExists(getPlayer(), item);
        getPlayer().getInventory().removeItem(item.getId(), 1);
        item.apply(getPlayer());
        GameContext.getServerApi().buyAndUseMarchItem(item.getId());
        GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
        if (item.isCityBoost() || item.isProduction()) {
            GameContext.getEventDispatcher().dispatch(GameEvent.CityBuffChanged);
        }
    }

    public void useItemBatch(Item item, int count) {
        ItemValidator.validateExists(getPlayer(), item);
        // A single unit is consumed. count picks the resource building that gets the item boost,
        // stamped with getCount(), and is sent with the request.
        getPlayer().getInventory().removeItem(item.getId(), 1);
        item.apply(getPlayer());
        getPlayer().getCity().getResourceBuilding(count).setItemBoost(getPlayer().getCount(), item);
        GameContext.getServerApi().useResourceBuff(item.getId(), count);
        GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
    }

    public void applyItem(final Item item, Callback<Reward> callback) {
        ItemValidator.validateOpenBox(getPlayer(), item);

        // The unit is removed before the request; ItemPurchaseCallback puts it back if the server
        // reports an error and applies the reward on success.
        getPlayer().getInventory().removeItem(item.getId(), 1);
        GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
        GameContext.getServerApi().openBox(item.getId(), new ItemPurchaseCallback(this, callback, item));

    }

    public void shortenWithItem(final Item item, ShortenType buildType) {
        ItemValidator.validateShorten(getPlayer(), item, buildType);

        getPlayer().getInventory().removeItem(item.getId(), 1);
        // The item's effect is applied to the queue that buildType selects, and buildType's index
        // goes to the server.
        item.applyToQueue(getPlayer(), buildType);

        GameContext.getServerApi().speedUpItem(item.getId(), buildType.getIndex());

    }

    public void setPortrait(Item item, boolean free, int id) {
        // The request is sent first and the cost is charged right after, without waiting for a
        // reply: with free set the item's price is spent as cash, otherwise one unit is consumed.
        GameContext.getServerApi().changeUserPortrait(item.getId(), free, id);
        if (free) {
            getPlayer().getInventory().spendCash(item.getPrice(), true);
        } else {
            getPlayer().getInventory().removeItem(item.getId(), 1);
        }
        getPlayer().getGame().setPortraitID(id);
        GameContext.getEventDispatcher().dispatch(GameEvent.UserPortraitChanged);
    }

    public void changeUserName(Item item, boolean free, String name, Callback<Void> callback) {
        ItemValidator.validateNameChange(item, name);
        // Unlike setPortrait and changeComment, charging and the name update wait for
        // UserNameChangeCallback.
        GameContext.getServerApi().changeUserName(item.getId(), free, name, new UserNameChangeCallback(this, callback, free, item, name));

    }

    public void changeComment(Item item, boolean free, String comment) {
        ItemValidator.validateCommentChange(item, comment);
        // Once the request is sent, the cost is charged the same way as in setPortrait.
        GameContext.getServerApi().changeUserComment(item.getId(), free, comment);

        if (free) {
            getPlayer().getInventory().spendCash(item.getPrice(), true);
        } else {
            getPlayer().getInventory().removeItem(item.getId(), 1);
        }
        getPlayer().getGame().setComment(comment);
        GameContext.getEventDispatcher().dispatch(GameEvent.UserCommentChanged);

    }

}
