/*
 * Reinforcements section of a battle report. It renders every troop stack as a flag in one item
 * layout inside reinforcedGroup, and it shows the sum of their counts. Unlike the defending troops
 * view there is no slot limit and there are no empty placeholder flags.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitFlagView;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.army.TroopStack;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MailReportReinforcementView extends View {

    private ArrayList<TroopStack> reinforcements;

    public MailReportReinforcementView() {
        super(new ViewKey("mail/mailReportReinforcementView"));
    }

    public void setReinforcements(ArrayList<TroopStack> reinforcements) {
        this.reinforcements = reinforcements;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        GroupNode reinforcedTroopGroup = getSpec().findGroupNode("reinforcedGroup");

        BoxLayoutNode itemLayout = WidgetFactory.createItemLayout();
        UiNode itemGroup = itemLayout.findNode("itemLayout");

        // Sums every stack, so the total always matches the flags shown, and it is 0 when the list
        // is null or empty.
        int troopAmount = 0;

        if (reinforcements != null) {
            for (final TroopStack troop : reinforcements) {
                troopAmount += troop.getCount();
                ArmyUnitFlagView flagView = new ArmyUnitFlagView();
                flagView.setData(new TroopUnitData(troop.getTroopType()), troop.getCount(), false, true);
                itemGroup.addChild(flagView.build());
            }
        }

        // MessageFormat groups the digits by the default locale, so 2500 shows as "2,500" in
        // English.
        getSpec().findTextNode("reinforcedAmount").setText(MessageFormat.format("{0}", troopAmount));

        reinforcedTroopGroup.addChild(itemLayout);
    }
}
