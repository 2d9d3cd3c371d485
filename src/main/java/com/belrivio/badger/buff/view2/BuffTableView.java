/*
 * Builds the buff breakdown table for the current player. It asks the resource calculator for a
 * per-buff-type breakdown, then adds one BuffTableComponentView row for every buff type except
 * ALL. Rows are indexed in enum order.
 */
package com.belrivio.badger.buff.view2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceBuffType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.HashMap;

/**
 * List of buffs, one per line.
 */
public class BuffTableView extends View {
    /**
     * Supplies the breakdown. It must be set through setCalculator before the model is attached.
     */
    private ResourceType calculator;


    public BuffTableView() {
        super(new ViewKey("building/buffTableView"));
    }


    public void setCalculator(ResourceType calculator) {
        this.calculator = calculator;
    }


    @Override
    public void onModelAttached(ViewSpec modelRoot){
        super.onModelAttached(modelRoot);

        // Read once per attachment from the session's current player, so the table shows values as
        // of that moment.
        HashMap<ResourceBuffType, Integer> data = calculator.getBreakdown(GameContext.getSession().getPlayer());
        int index = 0;
        for(ResourceBuffType key : ResourceBuffType.values()) {
            // ALL is skipped before index is incremented, so the row indexes stay contiguous.
            if(key == ResourceBuffType.ALL) {
                continue;
            }
            BuffTableComponentView row = new BuffTableComponentView();
            String buffName = Localizer.translate(
                    "ui",
                    "buffList.resource.detail.buffName",
                    key.getLocalizedName());
            // Unboxing requires the breakdown to hold an entry for every shown key; a missing key
            // would make get return null.
            int resourceOutput = data.get(key);
            row.setEntry(buffName, resourceOutput, index);
            getSpec().addChild(row.build());
            // The index feeds each row's vertical offset and background choice.
            index ++;
        }
    }
}
