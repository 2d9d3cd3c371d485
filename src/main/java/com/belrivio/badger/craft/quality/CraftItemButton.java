/*
 * Wraps one crafting ingredient as a list entry. The ingredient's id becomes the entry index, the
 * name slot returns its icon path, and the description is a localized line with the player's owned
 * count. The ingredient itself is handed out as the payload.
 */
package com.belrivio.badger.craft.quality;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.ui.trio.item.TrioItem;

public class CraftItemButton extends TrioItem {

    private Ingredient craftItem;

    @Override
    public Object getPayload() {
        return getItem();
    }

    public CraftItemButton(Ingredient craftItem) {
        this.craftItem = craftItem;
        setIndex(craftItem.getId());
    }

    @Override
    public String getName() {
        return craftItem.getIconPath();
    }

    @Override
    public String getDescription() {
        // The owned count is read from the live inventory on every call, keyed by the ingredient's
        // item id rather than by its own id.
        return Localizer.translate("ui", "craft.owned", craftItem.getName(), GameContext.getSession().getPlayer().getInventory().getItemCount(craftItem.getItemId()));
    }

    public Ingredient getItem() {
        return craftItem;
    }

    @Override
    public boolean isActive() {
        // Highlighted only while the current crafting job's recipe id equals the index set in the
        // constructor, which is the ingredient id.
        return GameContext.getSession().getPlayer().getInventory().getCraftingJob().getRecipeId() == getIndex();
    }

    @Override
    public boolean isDisabled() {
        return false;
    }
}
