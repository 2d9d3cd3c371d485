package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;

import org.junit.BeforeClass;
import org.junit.Test;

/** A march's resupply: a player without a Troop supply pays its price in gold with the resupply. */
public class ResupplyRulesTest {

    @BeforeClass
    public static void dataFiles() {
        GatherRulesTest.dataFiles();
    }

    @Test
    public void withoutTheItemItsPriceIsPaid() throws Exception {
        PlayerState state = GatherRulesTest.player();
        com.belrivio.badger.player.PlayerState supplement = new com.belrivio.badger.player.PlayerState();
        supplement.setIdle(state.getInventory().hasItem(Item.ITEM_RESUPPLY_TROOPS.getId()));
        // the screen's gold (troops only) and the resupply's price
        assertEquals(0, supplement.getCapacity(state, false));
        assertEquals(100, supplement.getCapacity(state, true));

        state.getInventory().addItem(Item.ITEM_RESUPPLY_TROOPS.getId(), 1);
        supplement.setIdle(state.getInventory().hasItem(Item.ITEM_RESUPPLY_TROOPS.getId()));
        assertEquals(0, supplement.getCapacity(state, true));
    }
}
