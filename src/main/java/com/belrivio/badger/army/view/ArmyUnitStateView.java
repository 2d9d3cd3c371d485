/*
 * Shows one unit entry: an unlocked, scaled unit image, the unit name, and the defense and
 * marching counts. The caller supplies the unit and counts through setData before attaching.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.text.MessageFormat;

public class ArmyUnitStateView extends View {

    private ArmyUnitData unit;
    private int defenseCount;
    private int marchingCount;

    public ArmyUnitStateView() {
        super(new ViewKey("army/armyUnitStateView"));
    }

    public void setData(ArmyUnitData unit, int defenseCount, int marchingCount) {
        this.unit = unit;
        this.defenseCount = defenseCount;
        this.marchingCount = marchingCount;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        ArmyUnitImageView img = new ArmyUnitImageView();
        img.setUnit(unit, true);
        img.getSpec().x = 8;
        img.getSpec().y = 7;
        img.getSpec().scale = 0.8030303f;
        viewSpec.findGroupNode("armyUnitInfoLayout").addChild(img.build());
        viewSpec.findTextNode("name").text = unit.getName();
        // MessageFormat formats the int with locale grouping; 12345 becomes 12,345 under an
        // English locale.
        viewSpec.findTextNode("defenseCount").text = MessageFormat.format("{0}", defenseCount);
        viewSpec.findTextNode("marchingCount").text = MessageFormat.format("{0}", marchingCount);
    }
}
