/*
 * Stationed troops section of a battle report, showing exactly five troop group flags in the
 * troopGroup node. Missing or null entries become empty flags, and a null list adds no flags at
 * all.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.army.view.TroopGroupFlagView;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.army.TroopStack;

import java.util.ArrayList;

public class MailReportStationedTroopView extends View {

    private ArrayList<TroopStack> stationedTroops;

    public MailReportStationedTroopView() {
        super(new ViewKey("mail/mailReportStationedTroopView"));
    }

    public void setStationedTroops(ArrayList<TroopStack> stationedTroops) {
        this.stationedTroops = stationedTroops;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        if (stationedTroops != null) {

            // Always five slots; missing troops leave an empty flag
            for (int m = 0; m < 5; m++) {
                // The size check comes before get(m), so a list shorter than five never reads past
                // its end. With two entries, slots 0 and 1 show troops and slots 2 to 4 are empty.
                // Entries past the fifth are ignored.
                if (m < stationedTroops.size() && stationedTroops.get(m) != null) {
                    TroopGroupFlagView flagView = new TroopGroupFlagView();
                    flagView.setGroup(null, stationedTroops.get(m), true, false);
                    getSpec().findGroupNode("troopGroup").addChild(flagView.build());
                } else {
                    TroopGroupFlagView flagView = new TroopGroupFlagView();
                    flagView.setGroup(null, null, true, false);
                    getSpec().findGroupNode("troopGroup").addChild(flagView.build());
                }
            }
        }
    }
}
