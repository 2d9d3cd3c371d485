package com.belrivio.badger;

import com.belrivio.badger.api.GameApi;
import com.belrivio.badger.chat2.ChatManager;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.config.AppConfig;
import com.belrivio.badger.event.EventDispatcher;
import com.belrivio.badger.prefs.PrefsHolder;
import com.belrivio.badger.switchmap.WorldMap;

/**
 * Static locator of the objects the whole client shares: the player's session with its
 * controllers, the event bus, the server API, the settings read from config.json, the stored
 * preferences, the world map and the chat. Each is made on first use and kept for the life of
 * the process.
 */
public final class GameContext {

    private static com.belrivio.badger.actions.GameContext session;
    private static EventDispatcher eventDispatcher;
    private static GameApi serverApi;
    private static AppConfig config;
    private static PrefsHolder preferences;
    private static WorldMap world;
    private static ChatManager chat;
    private static final java.util.List<Runnable> connectTasks = new java.util.ArrayList<Runnable>();

    private GameContext() {
    }

    public static synchronized com.belrivio.badger.actions.GameContext getSession() {
        if (session == null) {
            session = new com.belrivio.badger.actions.GameContext();
        }
        return session;
    }

    public static synchronized EventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new EventDispatcher();
        }
        return eventDispatcher;
    }

    public static synchronized GameApi getServerApi() {
        if (serverApi == null) {
            serverApi = new GameApi();
        }
        return serverApi;
    }

    public static synchronized AppConfig getConfig() {
        if (config == null) {
            config = BadgerUtils.readJson(AppConfig.class, "config.json");
        }
        return config;
    }

    public static synchronized PrefsHolder getPreferences() {
        if (preferences == null) {
            preferences = new PrefsHolder();
        }
        return preferences;
    }

    public static synchronized WorldMap getWorld() {
        if (world == null) {
            world = new WorldMap();
        }
        return world;
    }

    public static synchronized ChatManager getChat() {
        if (chat == null) {
            chat = new ChatManager();
        }
        return chat;
    }

    /**
     * Tasks run by the server connect step once the game server connection is up, before the
     * session records the server.
     */
    public static synchronized java.util.List<Runnable> getConnectTasks() {
        return connectTasks;
    }
}
