package host.server;

/** The requests of the world map and marches, answered from the player's state and the request's values. */
final class WorldHandlers {

    private WorldHandlers() {
    }

    static void register(GameServerStandIn server) {
    }
}
