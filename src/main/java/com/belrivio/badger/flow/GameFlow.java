package com.belrivio.badger.flow;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.Game;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.notify.NotificationHelper;
import com.belrivio.badger.notify.NotificationStore;

/**
 * Static routines that reset session, account and world state and then
 * notify the registered {@link Game} via {@link Game#c()}.
 */
public class GameFlow {
    /** Notified through c() after each reset. */
    private static Game pendingError;

    /**
     * Must be set before any reset routine runs; each one ends with c() on this field, which
     * throws if it is null.
     */
    public static void setPendingError(Game error) {
        pendingError = error;
    }

    /** Resets local state, then restarts the session. */
    public static void resetAccountState() {
        GameContext.h().a().a();
        GameContext.h().d().a();
        restartSession();
    }

    /** Restarts the session and notifies the registered game. */
    public static void restartSession() {
        GameContext.h().b().a(true);
        if (GameContext.f().b()) {
            GameContext.f().a(false);
        }
        pendingError.c();
    }

    /** Clears push settings and local state, then calls the platform service. */
    public static void logoutAndClearPush() {
        // The clear-and-notify path runs first, so the game is notified before the platform
        // service call.
        clearPushSettingsAndRestart();
            Services.platform.c();
    }

    /** Clears push settings and world state, then notifies the registered game. */
    public static void clearPushSettingsAndRestart() {
        // Both push-clearing routines open the same "ml_prefs_push" preferences, so keep the two
        // names in step.
        NotificationHelper.c(Services.tracker, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")));
        Services.lifecycle.b();
        resetWorldState();
        // World state is already reset when the game is notified.
        pendingError.c();
    }

    /** Clears push settings, resets all state and world, then notifies the registered game. */
    public static void fullReset() {
        // Runs resetWorldState's steps except h().e(), and adds resetAccountState's a().a() and
        // d().a(). It does not go through restartSession.
        NotificationHelper.c(Services.tracker, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")));
        Services.lifecycle.b();
        GameContext.h().b().j();
        GameContext.h().a().a();
        GameContext.h().d().a();
        GameContext.g().g().b();
        pendingError.c();
    }

    /** Resets world-only state. */
    public static void resetWorldState() {
        GameContext.h().b().j();
        GameContext.h().e();
        GameContext.g().g().b();
    }
}
