package com.belrivio.badger.tiledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;

import java.util.ArrayList;

import org.junit.Test;

/** A tile bookmarked with the star of its actions, listed in the bookmarks and deleted there. */
public class BookmarkTest extends CityStart {

    @Test
    public void bookmarksATileAndDeletesIt() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorldNearCity(device);

        WorldPlay.tapTile(device, 11, 7);
        WorldPlay.tap(device, "favorite");
        // Waits on the server copy so the field assertions below read a list that already holds
        // the new entry.
        device.waitUntil(() -> WorldPlay.serverPlayer(server).state.getPreferences().getBookmarks().size() == 1);
        ArrayList<MapCoordinate> kept = WorldPlay.serverPlayer(server).state.getPreferences().getBookmarks();
        assertEquals(1, kept.size());
        assertEquals(11, kept.get(0).posX);
        assertEquals(7, kept.get(0).posY);
        assertEquals("Barbarian camp", kept.get(0).displayName);
        // The client session keeps its own preferences, so this checks that the device also sees
        // (11, 7) as bookmarked, not only the server.
        assertTrue(GameContext.getSession().getPlayer().getPreferences().hasBookmark(11, 7));

        device.back();
        WorldPlay.tap(device, "bookmark");
        assertNotNull("the bookmarks did not open", Screen.find(device.stage(), "bookmarkListViewController"));
        // The count label reads kept over capacity, here "1/" followed by
        // MapCoordinate.defaultSize for the one bookmark.
        assertEquals("1/" + MapCoordinate.defaultSize, WorldPlay.text(device, "count"));
        // The list shows the entry as its display name followed by the coordinates in parentheses.
        assertNotNull(Screen.find(device.stage(), "Barbarian camp (11, 7)"));

        WorldPlay.tap(device, "delete");
        // Deleting is confirmed first on the server, then on the client, then on the label, which
        // drops to "0/" plus the capacity.
        device.waitUntil(() -> WorldPlay.serverPlayer(server).state.getPreferences().getBookmarks().isEmpty());
        assertEquals(0, WorldPlay.serverPlayer(server).state.getPreferences().getBookmarks().size());
        assertEquals(0, GameContext.getSession().getPlayer().getPreferences().getBookmarks().size());
        assertEquals("0/" + MapCoordinate.defaultSize, WorldPlay.text(device, "count"));
    }
}
