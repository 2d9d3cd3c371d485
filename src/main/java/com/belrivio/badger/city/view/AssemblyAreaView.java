/*
 * Builds the assembly area from the current player's army by splitting each of six troop types
 * into at most five bundles of up to 200 troops, then drawing one TroopBundleView per bundle on a
 * slanted grid. onModelAttached reads the player from the session, then recreateModel fills slots,
 * and only then does placeUnitSlots read them, so these three steps must keep this order.
 */
package com.belrivio.badger.city.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.TroopCount;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class AssemblyAreaView extends View {

    /**
     * The order of this array sets the order of the bundles, and so which grid cell each type's
     * bundles land in.
     */
    private static final TroopType[] UNIT_TYPES = new TroopType[] {
            TroopType.CAVALRY,
            TroopType.ARMORED,
            TroopType.FOOTMAN,
            TroopType.ARCHER,
            TroopType.BALLISTA,
            TroopType.BATTERING_RAM
    };

    private PlayerState model;
    private ArrayList<TroopCount> slots;

    public AssemblyAreaView() {
        super(new ViewKey("main/city/assemblyAreaView"));
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        model = GameContext.getSession().getPlayer();

        recreateModel();
        placeUnitSlots();
    }

    private void recreateModel() {
        slots = new ArrayList<>();

        // at most 5 bundles of up to 200 troops per type
        for(TroopType type : UNIT_TYPES) {
            int count = model.getArmy().getTroopCountForType(type);
            int bundleCount = 0;

            while (bundleCount < 5 && count > 0) {
                // The clamp caps each bundle at 200 and never goes below 1. Example: 450 troops
                // gives bundles of 200, 200 and 50. Any count above 1000 still gives only five
                // bundles of 200.
                slots.add(new TroopCount(type, BadgerUtils.clampInt(count, 1, 200)));
                count -= 200;
                bundleCount++;
            }
        }
    }

    private void placeUnitSlots() {

        // 5 rows of 4 bundles, laid out diagonally
        int cnt = 0;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 4; j++) {
                // The grid has 20 cells, but six types can yield up to 30 bundles, so any slot
                // past the twentieth is not placed.
                if (cnt < slots.size()) {
                    TroopBundleView bundle = new TroopBundleView(slots.get(cnt));
                    // Each column step moves right by 101, and each row step moves left by 98; y
                    // grows by 50 for both. Example: i=1, j=2 gives x = 231+202-98 = 335 and y =
                    // 920+50+100 = 1070.
                    bundle.getSpec().x = 231 + j * 101 - i * 98;
                    bundle.getSpec().y = 920 + i * 50 + j * 50;

                    getSpec().addChild(bundle.build());
                    cnt++;
                }
            }
        }
    }
}
