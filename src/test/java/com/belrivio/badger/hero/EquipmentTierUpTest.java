/*
 * `tierUpFirstSlot` opens hero 1's weapon, moves to the tier-up screen and confirms the first
 * slot. It waits until the army's `getSelectedHeroes` is no longer null, because the offered
 * specialty ids are held there. The first test checks the cost paid and the offer. The second
 * picks an offer and checks that the slot takes it and the offer is cleared. Both compare the
 * server-side state with the session's player.
 */
package com.belrivio.badger.hero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Specialty;

import host.device.Device;

import org.junit.Test;

/** A hero's weapon opened from its detail, tiered up in its first slot, and a specialty set there. */
public class EquipmentTierUpTest extends HeroesStart {
    private Device tierUpFirstSlot() throws Exception {
        Device device = openEquipment("weaponGroup");
        // the equipment's detail: its first button goes to the tier-up screen
        tap(device, "largeButton");
        device.waitSeconds(1f);
        // the first slot's button
        tap(device, "smallButton");
        tap(device, "greenButton");
        // A non-null array means the offered specialties have reached the server-side state.
        device.waitUntil(() -> player.state.getArmy().getSelectedHeroes() != null);
        device.waitSeconds(2f);
        return device;
    }

    private static EquipmentInstance weapon(com.belrivio.badger.common.model.player.PlayerState state) {
        return state.getArmy().getHero(1).getWeaponItem();
    }

    @Test
    public void tierUpTakesTheSlotCostAndOffersTwoSpecialties() throws Exception {
        tierUpFirstSlot();
        EquipmentInstance weapon = weapon(player.state);
        // The slot's cost without currency, read after the tier-up; the expected counts take three
        // of `INGREDIENT` as the count before it.
        int cost = weapon.getStatUpCostExcludingCurrency(1).get(INGREDIENT);

        assertEquals(3 - cost, player.state.getInventory().getItemCount(INGREDIENT));
        assertEquals(3 - cost, client().getInventory().getItemCount(INGREDIENT));
        Integer[] offered = player.state.getArmy().getSelectedHeroes();
        assertEquals(2, offered.length);
        for (Integer id : offered) {
            // Each offered id must be a specialty that meets the level and type rules for slot 1
            // of this weapon.
            assertTrue(Requirements.meetsLevelAndType(1, weapon, Specialty.fromId(id)));
        }
        assertArrayEquals(offered, client().getArmy().getSelectedHeroes());
        // The slot counts as filled only once a specialty is chosen.
        assertFalse(weapon.hasSlot(1));
    }

    @Test
    public void aSpecialtyOfferedIsSetInTheSlot() throws Exception {
        Device device = tierUpFirstSlot();
        // Index 1 is the second offer, the one `specialty2button` picks.
        Integer chosen = player.state.getArmy().getSelectedHeroes()[1];

        tap(device, "specialty2button");
        // The offer is cleared to null once the choice is applied, which is what this wait looks
        // for.
        device.waitUntil(() -> player.state.getArmy().getSelectedHeroes() == null);
        device.waitSeconds(2f);

        assertEquals(Specialty.fromId(chosen), weapon(player.state).getSlotBonusType(1));
        assertEquals(Specialty.fromId(chosen), weapon(client()).getSlotBonusType(1));
        assertNull(player.state.getArmy().getSelectedHeroes());
        assertNull(client().getArmy().getSelectedHeroes());
    }

    private static com.belrivio.badger.common.model.player.PlayerState client() {
        return GameContext.getSession().getPlayer();
    }
}
