/*
 * Lists what a player can change (name, comment, portrait) and links each to the first purchasable
 * item with the matching change effect. It then answers inventory questions about that item for
 * the current session's player. Each query calls getChangeRecord again and uses its result
 * directly.
 */
package com.belrivio.badger.player.model;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;

public enum PlayerEditType {
    NAME,
    COMMENT,
    PORTRAIT;

    public String getLabel() {
        // Uses the uppercase constant name, so NAME looks up "PlayerEditType.NAME" in the "enum"
        // table.
        return Localizer.translate("enum", String.format("PlayerEditType.%s", toString()));
    }

    public Item getChangeRecord() {
        switch (this) {
            case NAME:
                return Item.findFirstPurchasable(ItemEffect.USER_NAME_CHANGE);

            case COMMENT:
                return Item.findFirstPurchasable(ItemEffect.USER_COMMENT_CHANGE);

            case PORTRAIT:
                return Item.findFirstPurchasable(ItemEffect.USER_PORTRAIT_CHANGE);

            // Every constant is matched above, so this branch is reached by no current value.
            default:
                return null;
        }
    }

    /**
     * Number of the change item held in the current player's inventory.
     */
    public int getCount() {
        return GameContext.getSession().getPlayer().getInventory().getItemCount(getChangeRecord().getId());
    }

    public boolean hasRecord() {
        return GameContext.getSession().getPlayer().getInventory().hasItem(getChangeRecord().getId());
    }

    /**
     * True when the player's cash covers the item price; a price of 100 with 100 cash counts as
     * met.
     */
    public boolean isLevelMet() {
        return getChangeRecord().getPrice() <= GameContext.getSession().getPlayer().getInventory().getCash();
    }
}
