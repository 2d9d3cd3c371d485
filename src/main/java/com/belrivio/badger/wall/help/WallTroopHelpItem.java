/*
 * One formation row for the troop help list. setValues stores a level, troop types and a count.
 * onModelAttached writes the level label and builds one cell for each type, showing that type's
 * tier-1 icon with the shared count beneath it. Cells go five to a row into groups named troop#0,
 * troop#1 and so on.
 */
package com.belrivio.badger.wall.help;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;

import java.util.Locale;

public class WallTroopHelpItem extends View {
    private int level;
    private TroopType[] troops;
    private int count;

    public WallTroopHelpItem() {
        super(new ViewKey("wall/wallTroopHelpComponentView"));
    }

    public void setValues(int level, TroopType[] troops, int count) {
        this.level = level;
        this.troops = troops;
        this.count = count;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        // Height 83 holds one row of icons; it is raised to 173 below when a second row is needed.
        getSpec().height = 83;
        LabelSpec lvlLabel = getSpec().findTextNode("level");
        lvlLabel.text = Localizer.translate("ui", "wall.help.level", new Object[]{level});
        // more than five troops need a second row
        if(troops.length > 5) {
            // With six or more types, the level label sits at y 76 and the cell grows from 83 to
            // 173.
            lvlLabel.y = 76;
            getSpec().height = 173;
        }
        for(int i = 0; i < troops.length; i++) {
            ImageNode imageNode = new ImageNode();
            // Always the tier-1 icon of the type, whatever the formation level.
            imageNode.file = Troop.fromTypeAndTier(troops[i], 1).getIconPath();
            imageNode.width = 65;
            imageNode.height = 53;
            LabelSpec labelSpec = new LabelSpec();
            // Every cell shows the same count, formatted as a price-style number.
            labelSpec.text = TimeFormatter.PriceFormatter.format(count);
            labelSpec.align = Alignment.CENTER;
            labelSpec.color = "fff5dd";
            labelSpec.width = 65;
            labelSpec.maxWidth = 65;
            labelSpec.height = 16;
            labelSpec.size = 18;
            labelSpec.x = 2;
            // The label starts at y 55, just past the 53-high image, and with its height of 16 it
            // ends at 71, the cell height.
            labelSpec.y = 55;
            GroupNode groupNode = new GroupNode();
            groupNode.width = 65;
            groupNode.height = 71;
            // A right margin of 5 spaces the 65-wide cells within their row.
            groupNode.layoutMarginRight = 5;
            groupNode.addChild(imageNode);
            groupNode.addChild(labelSpec);
            // i / 5 picks the row group: indexes 0–4 go to troop#0 and 5–9 to troop#1, e.g. i = 7
            // gives troop#1. Locale.ROOT keeps the digit in the name the same in every device
            // locale.
            getSpec().findGroupNode(String.format(Locale.ROOT, "troop#%d", i / 5)).addChild(groupNode);
        }
    }
}
