/*
 * Interval action attached to the crafting gauge; on each interval it shows the active job's
 * progress, its item quality and name, and the remaining time, and pops the view once the job
 * completes.
 */
package com.belrivio.badger.craft.view;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.flow.TimeFormatter;

class CraftProgressAction extends IntervalAction {

    final CraftController owner;

    public CraftProgressAction(CraftController view) {
        // The base class is given an interval of 1.
        super(1);
        this.owner = view;
    }

    @Override
    public boolean onInterval() {
        // With a recipe id of 0 nothing is updated and the view stays.
        if (owner.craftModel.getRecipeId() != 0) {
            Item ingredient = Item.getItem(owner.craftModel.getRecipe().getItemId());
            owner.gauge.setProgress(owner.craftModel.getProgress());
            owner.gauge.setLabelText(Localizer.translate("ui", "craft.active", ItemQuality.fromLevel(ingredient.getEffectValue()).getDisplayName() + " " + ingredient.getName(),
                    TimeFormatter.format(owner.craftModel.getRemainingTime(), "hh:mm:ss")));
            if (owner.craftModel.isComplete()) {
                // Popping on completion closes the crafting screen.
                owner.getTransitionHandler().pop();
            }
        }
        // Returns false on every tick, whether or not the job is active.
        return false;
    }
}
