package com.belrivio.badger.flow;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.Game;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.notify.NotificationHelper;
import com.belrivio.badger.notify.NotificationStore;

/**
 * Static routines that reset session, account and world state and then
 * notify the registered {@link Game} via {@link Game#restart()}.
 */
public class GameFlow {
    /** Notified through restart() after each reset. */
    private static Game game;

    /**
     * Must be set before any reset routine runs; each one ends with restart() on this field, which
     * throws if it is null.
     */
    public static void setGame(Game game) {
        GameFlow.game = game;
    }

    /** Resets local state, then restarts the session. */
    public static void resetAccountState() {
        GameContext.getPreferences().getGamePrefs().clearAll();
        GameContext.getPreferences().getMailPrefs().clearAll();
        restartSession();
    }

    /** Restarts the session and notifies the registered game. */
    public static void restartSession() {
        GameContext.getPreferences().getContextPrefs().setReload(true);
        if (GameContext.getServerApi().isDisabled()) {
            GameContext.getServerApi().setDisabled(false);
        }
        game.restart();
    }

    /** Clears push settings and local state, then calls the platform service. */
    public static void logoutAndClearPush() {
        // The clear-and-notify path runs first, so the game is notified before the platform
        // service call.
        clearPushSettingsAndRestart();
            Services.platform.logout();
    }

    /** Clears push settings and world state, then notifies the registered game. */
    public static void clearPushSettingsAndRestart() {
        // Both push-clearing routines open the same "ml_prefs_push" preferences, so keep the two
        // names in step.
        NotificationHelper.rescheduleAll(Services.localNotifications, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")));
        Services.pushRegistration.sendRegistrationId();
        resetWorldState();
        // World state is already reset when the game is notified.
        game.restart();
    }

    /** Clears push settings, resets all state and world, then notifies the registered game. */
    public static void fullReset() {
        // Runs resetWorldState's steps except h().e(), and adds resetAccountState's a().a() and
        // d().a(). It does not go through restartSession.
        NotificationHelper.rescheduleAll(Services.localNotifications, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")));
        Services.pushRegistration.sendRegistrationId();
        GameContext.getPreferences().getContextPrefs().clearFteUser();
        GameContext.getPreferences().getGamePrefs().clearAll();
        GameContext.getPreferences().getMailPrefs().clearAll();
        GameContext.getWorld().reset();
        game.restart();
    }

    /** Resets world-only state. */
    public static void resetWorldState() {
        GameContext.getPreferences().getContextPrefs().clearFteUser();
        GameContext.getPreferences().clearAll();
        GameContext.getWorld().reset();
    }
}
