/*
 * Tests the forge by comparing two copies of the player: the server-side state (`player.state`)
 * and the session's player on the device. Each test builds a city with a knight hall and a forge
 * on `FORGE_FIELD` through `startInCity`. It then opens the forge's CRAFT action, picks iron and
 * taps start. Each test waits until the server-side state changes, pauses a little so the device
 * copy can catch up, and then asserts the same facts on both copies.
 */
package com.belrivio.badger.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hero.HeroesStart;

import host.device.Device;

import org.junit.Test;

/** The forge: an ingredient of the lowest quality chosen and its craft started, sped up and collected, or cancelled. */
public class CraftTest extends HeroesStart {
    /**
     * The field the forge is put on, the forge's building id, and the iron ingredient's id; `IRON`
     * is used both as the recipe id the job reports and to look up the ingredient's cost and item.
     */
    static final int FORGE_FIELD = 61004;
    static final int FORGE = 1401;
    static final int IRON = 191001;

    @Test
    public void startCraftingAnIngredient() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getCity().putBuilding(FORGE_FIELD, Building.fromId(FORGE));
        });
        PlayerState client = GameContext.getSession().getPlayer();
        // Silver is read before any tap, so the wait below can see the start being paid for.
        int silver = player.state.getInventory().getSilver();

        openBuildingAction(device, FORGE_FIELD, "CRAFT");
        tap(device, "trioComponent#" + IRON);
        tap(device, "startButton");
        // A drop in server-side silver shows the start has reached the server; the extra second
        // lets the device copy settle before the two are compared.
        device.waitUntil(() -> player.state.getInventory().getSilver() < silver);
        device.waitSeconds(1f);

        assertTrue(player.state.getInventory().getCraftingJob().isInProgress());
        assertTrue(client.getInventory().getCraftingJob().isInProgress());
        assertEquals(IRON, player.state.getInventory().getCraftingJob().getRecipeId());
        assertEquals(IRON, client.getInventory().getCraftingJob().getRecipeId());
        // the ingredient's silver, for each one crafted
        assertTrue(player.state.getInventory().getSilver() <= silver - Ingredient.getById(IRON).getCost().silver);
        // Both copies must hold exactly the same silver, not just both be below the old amount.
        assertEquals(player.state.getInventory().getSilver(), client.getInventory().getSilver());
    }

    /** Starts in the city with a forge and starts crafting one iron scrap. */
    private Device craftIron() throws Exception {
        // The same steps as the first test but with no wait, so each caller waits on the condition
        // it checks.
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getCity().putBuilding(FORGE_FIELD, Building.fromId(FORGE));
        });
        openBuildingAction(device, FORGE_FIELD, "CRAFT");
        tap(device, "trioComponent#" + IRON);
        tap(device, "startButton");
        return device;
    }

    @Test
    public void aSpedUpCraftIsCollectedIntoTheInventory() throws Exception {
        Device device = craftIron();
        int item = Ingredient.getById(IRON).getItemId();
        // Speeding up takes three taps in order: open the speed-up, shorten the job, then complete
        // it.
        tap(device, "Speed up");
        tap(device, "shortenButton");
        tap(device, "Complete");
        device.waitUntil(() -> !player.state.getInventory().getCraftingJob().isInProgress());

        // Every check is run on the server-side state and then on the session's player.
        for (PlayerState state : new PlayerState[]{player.state, GameContext.getSession().getPlayer()}) {
            assertTrue(!state.getInventory().getCraftingJob().isInProgress());
            // Exactly one of the ingredient's item, so one piece was crafted and collected.
            assertEquals(1, state.getInventory().getItemCount(item));
        }
    }

    @Test
    public void aCancelledCraftEndsAndItsSilverStaysSpent() throws Exception {
        Device device = craftIron();
        // Silver is read after the start taps; after the cancel, both copies must still hold this
        // amount, so nothing is refunded.
        int silver = GameContext.getSession().getPlayer().getInventory().getSilver();
        // Cancelling is reached through the forge's GENERAL_INFO action, and a confirm dialog
        // follows.
        openBuildingAction(device, FORGE_FIELD, "GENERAL_INFO");
        tap(device, "cancelAction");
        tap(device, "confirm");
        device.waitUntil(() -> !player.state.getInventory().getCraftingJob().isInProgress());

        for (PlayerState state : new PlayerState[]{player.state, GameContext.getSession().getPlayer()}) {
            assertTrue(!state.getInventory().getCraftingJob().isInProgress());
            assertEquals(silver, state.getInventory().getSilver());
        }
    }
}
