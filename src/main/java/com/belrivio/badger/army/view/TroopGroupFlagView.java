/*
 * Draws a flag for one troop stack: hero portrait, troop image, and the stack count against the
 * hero's battalion size, coloured by how full it is. A setGroup overload must run before
 * attaching. The five-argument overload also sets ignoreLock, which goes to the portrait. When
 * selectable, the select node gets a listener that opens the hero detail popup from this view's
 * fields. With a null group, only the select handling applies.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TroopGroupFlagView extends View {

    /**
     * Package-private so TroopGroupInfoClickListener can read army, group and hideLock.
     */
    TroopStack group;
    Army army;

    boolean hideLock;
    private boolean selectable;
    private boolean ignoreLock;

    public TroopGroupFlagView() {
        super(new ViewKey("troop/troopGroupFlagView"));
    }

    public void setGroup(Army army, TroopStack group, boolean hideLock, boolean selectable){
        this.army = army;
        this.group = group;
        this.hideLock = hideLock;
        this.selectable = selectable;
    }

    public void setGroup(Army army, TroopStack group, boolean hideLock, boolean ignoreLock, boolean selectable){
        this.army = army;
        this.group = group;
        this.hideLock = hideLock;
        this.ignoreLock = ignoreLock;
        this.selectable = selectable;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        if (!selectable) {
            getSpec().findNode("select").visible = false;
        } else {
            getSpec().findEntityNode("select").eventListener = new TroopGroupInfoClickListener(this);
        }


        if (group != null) {
            viewSpec.findImageNode("frame").file = "images_ext/frame/frame_zzv_012.png";

            HeroPortraitView portrait = new HeroPortraitView();
            portrait.setHeroStateLocked(group.getHero(), PortraitState.NONE, ignoreLock, null);
            portrait.getSpec().scale = 0.63f;
            // The offsets are divided by the scale, as for the unit image below; 15 / 0.63 ≈ 23.8.
            portrait.getSpec().x = 15 / portrait.getSpec().scale;
            portrait.getSpec().y = 19 / portrait.getSpec().scale;
            // Inserting before select keeps the select node after the added children in child
            // order.
            viewSpec.insertChildBefore(portrait.build(),"select");

            ArmyUnitImageView img = new ArmyUnitImageView();
            img.setUnit(new TroopUnitData(group.getTroopType()), hideLock);
            img.getSpec().scale = 0.59f;
            img.getSpec().x = 22 / img.getSpec().scale;
            img.getSpec().y = 127 / img.getSpec().scale;
            viewSpec.insertChildBefore(img.build(),"select");

            // colour the count by how full the group is
            int max = GameContext.getSession().getPlayer().getMarches().getBattalionSize(group.getHero());
            int percentage = BadgerUtils.scaleFloor(group.getCount(), 100, max);
            LabelSpec countText = viewSpec.findTextNode("count");
            countText.setText(TimeFormatter.PriceFormatter.format(group.getCount()));
            // A percentage of 80 or more is green, 31 to 79 yellow, and 30 or less red, so exactly
            // 30 is red and 31 yellow.
            if (80 <= percentage) {
                UiLoader.applyTextColor(countText, "greenMedium");
            } else if (30 < percentage) {
                UiLoader.applyTextColor(countText, "yellowMedium");
            } else {
                UiLoader.applyTextColor(countText, "redMedium");
            }
            // The cap is shown with a leading slash and the same price formatting as the count.
            viewSpec.findTextNode("maxCount").setText( "/" + TimeFormatter.PriceFormatter.format(max));
        }
    }
}
