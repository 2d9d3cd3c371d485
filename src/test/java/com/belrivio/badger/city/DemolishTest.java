package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.device.Device;

import org.junit.Test;

/** Demolishes a house from its info: the demolition runs in the queue bar and leaves the field free. */
public class DemolishTest extends CityPlay {

    @Test
    public void demolishedHouseLeavesItsFieldFreeOnBothSides() throws Exception {
        Device device = startInCityQuietly();
        buildHouse(device);
        assertTrue(device.waitUntil(() -> serverState().getCity().getBuilding(62000) != null));

        tapOnMap(device, find(device, "building@62000"));
        tap(device, "actionButtonGENERAL_INFO");
        tap(device, "cancelBuilding");
        tap(device, "confirm");
        device.waitSeconds(1);
        assertTrue(device.waitUntil(() -> serverState().getCity().getConstruction().isInProgress()));
        assertTrue(serverState().getCity().getConstruction().isInProgress());
        assertTrue(serverState().getCity().getConstruction().isInstant());
        assertEquals(62000, serverState().getCity().getConstruction().buildingId);

        // the demolition counts down in the queue bar like a construction
        tap(device, "Free");
        tap(device, "Complete");
        device.waitSeconds(1);
        assertTrue(device.waitUntil(() -> serverState().getCity().getBuilding(62000) == null));
        assertNull(serverState().getCity().getBuilding(62000));
        assertNull(clientState().getCity().getBuilding(62000));
    }
}
