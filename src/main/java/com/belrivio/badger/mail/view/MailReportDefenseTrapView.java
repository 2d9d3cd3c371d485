/*
 * Defensive traps section of a battle report. It renders one flag per entry of a trap id to count
 * map, all in a single item layout placed in the trapsGroup node.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.army.data.TrapUnitData;
import com.belrivio.badger.army.view.ArmyUnitFlagView;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Trap;

import java.util.HashMap;
import java.util.Map;

public class MailReportDefenseTrapView extends View {

    /**
     * Keys are trap ids resolved through Trap.fromId, and values are the counts shown on each
     * flag.
     */
    private HashMap<Integer, Integer> trapCounts;

    public MailReportDefenseTrapView() {
        super(new ViewKey("mail/mailReportDefenseTrapView"));
    }

    public void setTrapCounts(HashMap<Integer, Integer> trapCounts) {
        this.trapCounts = trapCounts;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        GroupNode trapsGroup = getSpec().findGroupNode("trapsGroup");
        BoxLayoutNode itemLayout = WidgetFactory.createItemLayout();
        UiNode itemGroup = itemLayout.findNode("itemLayout");

        // With no map the empty layout is still added, so the section shows no flags instead of
        // failing.
        if (trapCounts != null) {
            for (Map.Entry<Integer, Integer> trapCount : trapCounts.entrySet()) {
                ArmyUnitFlagView flagView = new ArmyUnitFlagView();
                flagView.setData(new TrapUnitData(Trap.fromId(trapCount.getKey())), trapCount.getValue(), false, false);
                itemGroup.addChild(flagView.build());
            }
        }
        trapsGroup.addChild(itemLayout);
    }
}
