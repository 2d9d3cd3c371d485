package com.belrivio.badger.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.switchmap.WorldPlay;
import com.belrivio.badger.common.model.u.PushService;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginSelectActivity;

/** The start, from AndroidStarterActivity through the loading screen into the city. */
public class StartTest extends CityStart {

    private static int playerId() {
        return GameContext.getSession().getPlayer().getId();
    }

    @Test
    public void newGuestReachesTheCityWithTheStateTheServerMade() throws Exception {
        Device device = startInCity();

        assertEquals(1, server.accounts.size());
        GameServerStandIn.Account account = server.accounts.values().iterator().next();
        // The account's players are keyed by server id, so the recommended server's entry is the
        // guest's first player.
        GameServerStandIn.Player player = account.players.get(server.recommended().id);
        assertNotNull(player);
        assertEquals(player.id, playerId());
        assertEquals(player.state.getGame().getPlayerName(), GameContext.getSession().getPlayer().getGame().getPlayerName());
        // the device's push token, registered once the city opened, is kept with the account
        device.waitUntil(() -> GameContext.getPreferences().getAccountPrefs().loadPnrId() != null);
        String token = GameContext.getPreferences().getAccountPrefs().loadPnrId();
        assertNotNull(token);
        // The account keeps push ids by push service index.
        assertEquals(token, account.pushReceivers.get(PushService.GOOGLE_CLOUD_MESSAGE.getIndex()));
    }

    @Test
    public void secondStartLogsInWithTheStoredAccountToTheSamePlayer() throws Exception {
        startInCity();
        int id = playerId();
        // The stored login token; seeing it unchanged after the restart shows the stored account
        // was reused and no new guest was made.
        String token = GameContext.getPreferences().getAccountPrefs().loadToken();
        // the system ends the game's process; what the device stored stays, and the player starts it again
        Device.endProcess();
        assertTrue("the city did not open again", enterCity(Device.start()));

        assertEquals(1, server.accounts.size());
        assertEquals(token, GameContext.getPreferences().getAccountPrefs().loadToken());
        assertEquals(id, playerId());
        // Still one player on the account, so the restart reached the existing player.
        assertEquals(1, server.account(token).players.size());
    }

    @Test
    public void leavingByTheExitPopupThenStartingAgainReachesTheSamePlayer() throws Exception {
        Device first = startInCity();
        int id = playerId();
        // back in the city asks to leave; confirming closes the game (the process lives on)
        first.back();
        // Half a second lets the exit popup open before its confirm is tapped.
        first.waitSeconds(0.5f);
        first.tap(Screen.find(first.stage(), "confirm"));
        assertTrue("the game did not close", first.isClosed());

        assertTrue("the city did not open again", enterCity(Device.start()));
        assertEquals(1, server.accounts.size());
        assertEquals(id, playerId());
    }

    @Test
    public void noServerShowsTheConnectionErrorAndARetryGoesOnOnceItIsUp() throws Exception {
        Device device = Device.start();
        String failed = Localizer.translate("pre", "serverConnectionFailed");
        Actor error = null;
        // Up to 300 steps of 0.1 s, about 30 seconds of game time, tapping any other confirm
        // dialog until the connection error shows.
        for (int i = 0; i < 300 && error == null; i++) {
            device.answerPermissions(true);
            device.waitSeconds(0.1f);
            error = device.stage() == null ? null : Screen.find(device.stage(), failed);
            Actor confirm = device.stage() == null ? null : Screen.find(device.stage(), "confirm");
            if (error == null && confirm != null) {
                device.tap(confirm);
            }
        }
        assertNotNull("no connection error shown", error);

        // The server starts only now, so the confirm on the error dialog acts as the retry.
        server = new GameServerStandIn().start();
        device.tap(Screen.find(device.stage(), "confirm"));
        assertNull(Screen.find(device.stage(), failed));
        assertTrue("the retry did not reach the city", enterCity(device));
        assertEquals(1, server.accounts.size());
        // The only account's first player is the one the client plays.
        assertEquals(server.accounts.values().iterator().next().players.values().iterator().next().id, playerId());
    }

    @Test
    public void aMemberChoosesAnotherServerFromTheListAndReachesItsCityWithANewPlayer() throws Exception {
        // a member of the sign-in service signs in with id and password (a guest cannot change server)
        server = new GameServerStandIn().start();
        Device device = Device.start();
        playUntil(device, () -> device.topActivity() instanceof NXToyLoginSelectActivity);
        // The account is registered in the sign-in SDK's store before its id and password are
        // typed into the form below.
        NPAccount.register(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_NEXON, "lord", "secret7");
        device.tap(Screen.find(device.topActivity().getWindow().getDecorView(), "nplogin_nxcom_btn"));
        Screen.find(device.topActivity().getWindow().getDecorView(), "nplogin_id").requestFocus();
        device.type("lord");
        Screen.find(device.topActivity().getWindow().getDecorView(), "nplogin_pw").requestFocus();
        device.type("secret7");
        device.tap(Screen.find(device.topActivity().getWindow().getDecorView(), "nplogin_login_btn"));
        // Two and a half seconds let the sign-in finish before the start goes on.
        device.waitSeconds(2.5f);
        assertTrue("the city did not open", enterCity(device));
        closeStartPopups(device);
        GameServerStandIn.Account account = server.account(GameContext.getPreferences().getAccountPrefs().loadToken());
        int first = GameContext.getSession().getServerId();
        GameServerStandIn.Shard other = null;
        // Keeps the last shard, in the map's order, whose id differs from the server the member
        // started on.
        for (GameServerStandIn.Shard shard : server.shards.values()) {
            other = shard.id != first ? shard : other;
        }

        // the world map's throne, its server list, the other server's row, and creating a player there
        WorldPlay.openWorld(device);
        WorldPlay.tap(device, "worldMap");
        WorldPlay.tap(device, "serverSelect");
        Actor name = find(device, Localizer.translate("server", other.title));
        assertNotNull("the other server is not listed", name);
        // The row's own confirm button is found through the title's parent, so the tap picks that
        // server.
        device.tap(name.getParent().findActor("confirm"));
        WorldPlay.tap(device, "create");
        assertTrue("the other server's city did not open", enterCity(device));

        assertEquals(other.id, GameContext.getSession().getServerId());
        // Two players on the same account, one per server, and the client now plays the new one.
        assertEquals(2, account.players.size());
        assertNotNull(account.players.get(first));
        assertEquals(account.players.get(other.id).id, playerId());
        assertEquals(1, server.accounts.size());
    }
}
