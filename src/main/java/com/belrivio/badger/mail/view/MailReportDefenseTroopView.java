/*
 * Defending troops section of a battle report. It lays out up to ten troop stacks as two rows of
 * five flags and shows the sum of their counts. Rows are filled by index, and unused slots get
 * empty flags so every row keeps five positions.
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
import java.util.Locale;

public class MailReportDefenseTroopView extends View {

    private ArrayList<TroopStack> troops;

    public MailReportDefenseTroopView() {
        super(new ViewKey("mail/mailReportDefenseTroopView"));
    }

    public void setTroops(ArrayList<TroopStack> troops) {
        this.troops = troops;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        // Only the stacks that get a slot are summed, so stacks past the tenth are neither shown
        // nor counted.
        int troopAmount = 0;

        // Two rows of five slots each
        for (int m = 0; m < 2; m++) {
            GroupNode myTroopGroup = getSpec().findGroupNode(String.format(Locale.ROOT, "myTroopGroup#%d", m + 1));
            BoxLayoutNode itemLayout = WidgetFactory.createItemLayout();
            UiNode itemGroup = itemLayout.findNode("itemLayout");

            if (troops != null) {
                for (int n = 0; n < 5; n++) {
                    // Row m holds indices m*5 to m*5+4. With 7 stacks, row 1 holds indices 0 to 4,
                    // and row 2 holds 5 and 6 followed by three empty flags.
                    int index = m * 5 + n;
                    if (index < troops.size()) {
                        TroopStack troop = troops.get(index);
                        troopAmount += troop.getCount();
                        ArmyUnitFlagView flagView = new ArmyUnitFlagView();
                        flagView.setData(new TroopUnitData(troop.getTroopType()), troop.getCount(), false, true);
                        itemGroup.addChild(flagView.build());
                    } else {
                        ArmyUnitFlagView flagView = new ArmyUnitFlagView();
                        flagView.setData(null, 0, false, true);
                        itemGroup.addChild(flagView.build());
                    }
                }
            }
            // When troops is null the rows are still added, but they are empty, and the total
            // stays 0.
            myTroopGroup.addChild(itemLayout);
        }

        // MessageFormat formats the number with the default locale's grouping, so 12345 appears as
        // "12,345" in an English locale.
        getSpec().findTextNode("myTroopAmount").setText(MessageFormat.format("{0}", troopAmount));
    }
}
