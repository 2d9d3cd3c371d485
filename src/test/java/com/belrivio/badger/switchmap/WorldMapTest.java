package com.belrivio.badger.switchmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** From the city to the world map with the HUD's toggle, a scroll, a tile's detail, and back to the city. */
public class WorldMapTest extends CityStart {

    @Test
    public void switchesToTheWorldScrollsOpensATileAndReturns() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorld(device);
        assertNotNull("the world map did not open", Screen.find(device.stage(), "worldViewController"));

        // the server placed the new city on a free tile of the empty region; the client shows it there
        int cityTile = WorldPlay.serverPlayer(server).state.getCity().getTileId();
        assertEquals(cityTile, GameContext.getSession().getPlayer().getCity().getTileId());
        assertEquals(0, GameContext.getWorld().getMap().getRegion(Tile.unpackX(cityTile), Tile.unpackY(cityTile)).getCount());

        String centre = WorldPlay.text(device, "point");
        WorldPlay.drag(device, 320, 250, 320, 150);
        assertNotEquals("the map did not scroll", centre, WorldPlay.text(device, "point"));

        // the barbarian camp beside the city: its detail comes from the server (world/getDetail)
        WorldPlay.tapTile(device, 11, 7);
        assertEquals("X:11 Y:7", WorldPlay.text(device, "coordinates"));
        assertNotNull(Screen.find(device.stage(), "Barbarian camp"));
        WorldPlay.tap(device, "actionButtonINFO");
        assertNotNull("the camp's detail did not open", Screen.find(device.stage(), "barbarianTileInfoDialog"));
        assertNotNull(Screen.find(device.stage(), "Lv.1 Barbarian camp"));
        assertEquals("Greenwood", WorldPlay.text(device, "regionName"));
        WorldPlay.tap(device, "close");

        WorldPlay.tap(device, "toggleMain");
        assertNull("the world map is still shown", Screen.find(device.stage(), "worldViewController"));
        assertFalse("the HUD still shows the world", ((Button) Screen.find(device.stage(), "toggleMain")).isChecked());
    }
}
