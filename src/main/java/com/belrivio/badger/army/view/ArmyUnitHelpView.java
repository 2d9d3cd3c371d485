/*
 * Builds the unit help popup: name, description, counter lines, the unit image and one stat column
 * for the current level. Below level 5 it adds a second column for the next tier. That tier is
 * looked up by id + 1 and wrapped in a fresh unit data object, so fillStats treats both columns
 * alike. setUnit must run before the spec is attached. The close control is wired in
 * onActorsCreated, after the actors exist.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.army.data.TrapUnitData;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ArmyUnitHelpView extends View {

    private ArmyUnitData unit;

    public ArmyUnitHelpView() {
        super(new ViewKey("army/armyUnitHelpView"));
    }

    public void setUnit(ArmyUnitData unit) {
        this.unit = unit;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);
        viewSpec.findTextNode("name").text = unit.getName();
        viewSpec.findTextNode("desc").text = unit.getDescription();
        // For troops, getSubtypeIcon returns the countered-by name, so weakUnit shows what beats
        // this unit; for traps it is empty and the line is hidden below.
        viewSpec.findTextNode("weakUnit").text = Localizer.translate("ui", "armyUnit.weak", unit.getSubtypeIcon());
        viewSpec.findTextNode("strongUnit").text = Localizer.translate("ui", "armyUnit.strong", unit.getSubtypeName());

        GroupNode currentLayout = viewSpec.findGroupNode("currentArmyUnitStatLayout");
        GroupNode nextLayout = viewSpec.findGroupNode("nextArmyUnitStatLayout");

        // at the top level there is no next level to compare with
        if (unit.getLevel() == 5) {
            // The lone column shifts right by 200 - 79 = 121 units, and the arrow and next column
            // are hidden.
            currentLayout.x +=  (200 - 79);
            currentLayout.findTextNode("level").text = Localizer.translate("ui", "armyUnit.level.current", unit.getLevel());
            fillStats(currentLayout, unit);
            viewSpec.findImageNode("arrowImage").visible = false;
            nextLayout.visible = false;
        } else {
            currentLayout.findTextNode("level").text = Localizer.translate("ui", "armyUnit.level.current", unit.getLevel());
            fillStats(currentLayout, unit);
            // The next tier is taken as id + 1; a unit with id 12 is compared with the unit whose
            // id is 13.
            ArmyUnitData nextUnit = unit.isTroop() ?
                    new TroopUnitData(Troop.fromId(unit.getLevelCount() + 1)) :
                    new TrapUnitData(Trap.fromId(unit.getLevelCount() + 1));
            nextLayout.findTextNode("level").text = Localizer.translate("ui", "armyUnit.level.next", nextUnit.getLevel());
            fillStats(nextLayout, nextUnit);
        }

        if (!unit.isTroop()) {
            viewSpec.findImageNode("weakArrow").visible = false;
            viewSpec.findTextNode("weakUnit").visible = false;
        }

        ArmyUnitImageView img = new ArmyUnitImageView();
        img.setUnit(unit);
        viewSpec.findGroupNode("armyUnitInfoLayout").insertChild(0, img.build());

    }

    /**
     * Fills one stat column. Resource rows are appended to requiredResourceLayout, not replacing
     * anything already there.
     */
    private void fillStats(GroupNode layout, ArmyUnitData unit) {

        layout.findTextNode("hp").text = Localizer.translate("ui", "armyUnit.hp", unit.getHp());
        layout.findTextNode("shortAP").text = Localizer.translate("ui", "armyUnit.ap", unit.getAp());
        // With a ranged value, the plain attack text is replaced by a short-range label and a
        // long-range line is added; traps return 0 here, so they keep the plain label.
        if (unit.getLongAp() > 0) {
            layout.findTextNode("shortAP").text = Localizer.translate("ui", "armyUnit.ap.short", unit.getAp());
            layout.findTextNode("longAP").text = Localizer.translate("ui", "armyUnit.ap.long", unit.getLongAp());
        }
        // For traps the mining node keeps whatever text the layout defines.
        if (unit.isTroop()) {
            layout.findTextNode("miningSpeed").text = Localizer.translate("ui", "armyUnit.miningSpeed", unit.getMiningSpeed());
        }

        BoxLayoutNode resList = (BoxLayoutNode)layout.findNodeOfType("requiredResourceLayout", BoxLayoutNode.class);
        for (ResourceType resourceType : ResourceType.values()){
            int cost = unit.getCost().getAmount(resourceType);
            // Zero costs are skipped, so a unit priced in two resources shows two rows, in
            // ResourceType declaration order.
            if (cost!=0)
                resList.addChild(createResourceRow(resourceType, cost));
        }
    }

    /**
     * Builds a 32-high row: a 32x32 resource icon, with the formatted amount placed 43 units right
     * and 8 down.
     */
    private GroupNode createResourceRow(ResourceType type, int count) {
        ImageNode res = WidgetFactory.createImage(type.getMarkIcon(), 32, 32);
        LabelSpec text = WidgetFactory.createStyledText("beigeSmall", 86, TimeFormatter.PriceFormatter.format(count));
        text.x = 43;
        text.y = 8;

        GroupNode group = new GroupNode();
        group.addChild(res);
        group.addChild(text);
        group.layoutMarginTop = 3;
        group.height = 32;
        return group;
    }
    
    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        findActor("close").addListener(new ArmyUnitHelpCloseListener(this));
    }
}
