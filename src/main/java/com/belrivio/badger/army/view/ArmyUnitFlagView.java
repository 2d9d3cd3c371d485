/*
 * Draws one unit flag cell: either an empty frame placeholder, or the unit count plus a scaled
 * unit image. setData must run before the spec is attached, since onModelAttached reads the stored
 * fields. The empty flag wins over a set unit. When the flag is clear and no unit is set, nothing
 * is added.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ArmyUnitFlagView extends View {

    private final float SCALE = 0.59f;

    private ArmyUnitData unit;
    private int count;
    private boolean empty;
    private boolean hideLock;

    public ArmyUnitFlagView() {
        super(new ViewKey("army/armyUnitFlagView"));
    }

    public void setData(ArmyUnitData unit, int count, boolean empty, boolean hideLock) {
        this.unit = unit;
        this.count = count;
        this.empty = empty;
        this.hideLock = hideLock;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);
        if (empty) {
            ImageNode frame = new ImageNode();
            frame.file = "images_ext/frame/frame_e_002.png";
            frame.width = 118;
            frame.height = 90;
            frame.x = 2;
            frame.y = 22;
            getSpec().addChild(frame);
        } else if (unit != null) {

            getSpec().findTextNode("count").setText(String.valueOf(count));
            ArmyUnitImageView img = new ArmyUnitImageView();
            img.setUnit(unit, hideLock);
            img.getSpec().scale = SCALE;
            // Both offsets are divided by SCALE, so 22 / 0.59 ≈ 37.29 and the product with the
            // scale stays 22.
            img.getSpec().x = 22 / (SCALE);
            img.getSpec().y = 22 / (SCALE);
            getSpec().addChild(img.build());
        }
    }
}
