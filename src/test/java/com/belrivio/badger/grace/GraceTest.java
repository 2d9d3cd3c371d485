package com.belrivio.badger.grace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hero.HeroesStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** The temple's grace: the VIP 1 grace taken, its box opened at once and what it held in the inventory. */
public class GraceTest extends HeroesStart {
    static final int TEMPLE_FIELD = 61014;
    static final int TEMPLE = 2401;
    static final int FOOD_ITEM = 11001;
    static final int TICKET = 13003;

    @Test
    public void takeTheGraceOfTheFirstVipLevel() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getCity().putBuilding(TEMPLE_FIELD, Building.fromId(TEMPLE));
            state.getGame().addVipPoint(100);
        });
        PlayerState client = GameContext.getSession().getPlayer();
        GraceOffer grace = GraceOffer.getByVipLevel(1).get(0);

        openBuildingAction(device, TEMPLE_FIELD, "GRACE");
        tap(device, "buy");
        tapOnTop(device, "button");
        device.waitUntil(() -> player.state.getInventory().getItemCount(FOOD_ITEM) + player.state.getInventory().getItemCount(TICKET) > 0);
        device.waitSeconds(1.5f);

        assertTrue(player.state.getGrace().hasGrace(grace));
        assertTrue(client.getGrace().hasGrace(grace));
        // the box is opened at once: it is gone, and one of its rows is in the inventory on both sides
        assertEquals(0, player.state.getInventory().getItemCount(grace.getItem()));
        assertEquals(0, client.getInventory().getItemCount(grace.getItem()));
        int food = player.state.getInventory().getItemCount(FOOD_ITEM);
        int tickets = player.state.getInventory().getItemCount(TICKET);
        assertTrue(food == 2 && tickets == 0 || food == 0 && tickets == 1);
        assertEquals(food, client.getInventory().getItemCount(FOOD_ITEM));
        assertEquals(tickets, client.getInventory().getItemCount(TICKET));
    }

    /** The list's row of the VIP 1 grace shows its box's name and, under it, what the box holds. */
    @Test
    public void theGraceRowTellsWhatItsBoxHolds() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getCity().putBuilding(TEMPLE_FIELD, Building.fromId(TEMPLE));
        });
        openBuildingAction(device, TEMPLE_FIELD, "GRACE");
        Group row = ((Group) find(device, "graceItem#1")).findActor("graceProduct");

        assertEquals("Grace box", Screen.textOf(row.findActor("name")));
        assertEquals("Food and a summon ticket, one of them.", Screen.textOf(row.findActor("desc")));
    }
}
