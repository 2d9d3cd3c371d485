/*
 * Builds a farm (2901) on field 62000, moves the test server's clock an hour ahead through
 * GameServerStandIn.later and restarts the app, so the game starts with a farm that has produced.
 * It then taps the farm, expects particle effects on the stage and more food on the server, and
 * compares the client's food with the server's within a tolerance.
 */
package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.ui.widgets.ParticleActor;

import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** Collects the food a farm made: the collect marker shows over the farm, a tap collects and the effect flies to the HUD. */
public class CollectTest extends CityPlay {

    @Test
    public void farmsFoodIsCollectedWithItsEffect() throws Exception {
        Device device = startInCityQuietly();
        buildOnFirstField(device, 2901);
        assertTrue(device.waitUntil(() -> serverState().getCity().getResourceBuilding(62000) != null));
        // an hour passes on the server's clock, which the game reads at its next start
        GameServerStandIn.later = 3600;
        // The finally block puts later back to 0 even if an assertion fails, so other tests see
        // the normal clock.
        try {
            Device.endProcess();
            device = Device.start();
            assertTrue(enterCity(device));
            closeStartPopups(device);
            closeNotices(device);
            int food = serverState().getInventory().getFood();
            // What the farm has made at this moment by the server's clock; it is the lower bound
            // for what a tap collects.
            int made = serverState().getCity().getResourceBuilding(62000).calculateAmount(GameServerStandIn.now());
            assertTrue(made > 0);

            tapOnMap(device, find(device, "building@62000"));
            assertTrue(countParticles(device.stage().getRoot()) >= 2);
            device.waitSeconds(1);
            assertTrue(device.waitUntil(() -> serverState().getInventory().getFood() > food));

            int collected = serverState().getInventory().getFood() - food;
            assertTrue("collected " + collected + " of at least " + made, collected >= made);
            // The client may differ from the server by collected/10 + 20: for 500 collected, by up
            // to 70.
            assertEquals(serverState().getInventory().getFood(), clientState().getInventory().getFood(), collected / 10 + 20);
        } finally {
            GameServerStandIn.later = 0;
        }
    }

    /**
     * Counts ParticleActors depth first; a ParticleActor that is itself a Group is counted once,
     * not searched.
     */
    private static int countParticles(Group group) {
        int count = 0;
        for (Actor actor : group.getChildren()) {
            if (actor instanceof ParticleActor) {
                count++;
            } else if (actor instanceof Group) {
                count += countParticles((Group) actor);
            }
        }
        return count;
    }
}
