/*
 * The first test opens hero 1's armour detail through `openEquipment` and taps its level-up
 * button. It waits for level 2 in the server-side state, then compares that state with the
 * session's player. Its expected counts take three of `INGREDIENT` as the count before the
 * level-up. The second test builds an armour that cannot go any further and checks that its detail
 * opens with no costs listed.
 */
package com.belrivio.badger.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.modifier.Hero;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** A hero's armour opened from its detail and raised a level for its recipe's cost. */
public class EquipmentLevelUpTest extends HeroesStart {
    @Test
    public void levelUpTakesTheRecipeCost() throws Exception {
        Device device = openEquipment("armorGroup");
        // The cost is read from the recipe before the tap, so the expected counts follow the data
        // rather than a fixed number.
        int cost = player.state.getArmy().getHero(1).getArmorItem().getLevelUpCosts().get(INGREDIENT);

        // the equipment's detail: the second button of its contents raises the level
        Actor levelUp = ((Group) ((Group) Screen.find(device.stage(), "contents")).getChild(1)).findActor("largeButton");
        device.tap(levelUp);
        device.waitUntil(() -> player.state.getArmy().getHero(1).getArmorItem().getLevel() == 2);
        // The two-second pause lets the session's player catch up after the server-side level
        // changes.
        device.waitSeconds(2f);

        assertEquals(2, player.state.getArmy().getHero(1).getArmorItem().getLevel());
        assertEquals(2, GameContext.getSession().getPlayer().getArmy().getHero(1).getArmorItem().getLevel());
        assertEquals(3 - cost, player.state.getInventory().getItemCount(INGREDIENT));
        assertEquals(3 - cost, GameContext.getSession().getPlayer().getInventory().getItemCount(INGREDIENT));
    }

    @Test
    public void anArmourAtItsLastLevelAndQualityOpensWithNoCosts() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            // The hero is built and raised before the city starts, so the detail opens on an
            // armour already at its end.
            Hero hero = new Hero(1, HeroDetailStart.ALDOUS);
            EquipmentInstance armour = hero.getArmorItem();
            armour.levelUp();
            armour.levelUp();
            armour.rankUp(); // mail_ii, whose recipe has no quality-up cost
            // Leveling up until `isMaxLevel` ends at the last level whatever that level's number
            // is.
            while (!armour.isMaxLevel()) {
                armour.levelUp();
            }
            state.getArmy().addHero(hero);
        });
        openBuildingAction(device, KNIGHT_HALL_FIELD, "HERO");
        tap(device, "HeroPortraitView#1");
        tapOnTop(device, "armorGroup");
        device.waitSeconds(1f);

        // the detail opens with no costs listed, and no error dialog over it
        assertNull(Screen.find(device.stage(), "errorDialog"));
        // An empty `ingredientContainer` means no level-up or quality-up cost was found to list.
        assertEquals(0, ((Group) Screen.find(device.stage(), "ingredientContainer")).getChildren().size);
    }
}
