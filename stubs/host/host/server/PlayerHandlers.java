package host.server;

/** The requests of the player's profile, settings, tutorial and tips, answered from the player's state and the request's values. */
final class PlayerHandlers {

    private PlayerHandlers() {
    }

    static void register(GameServerStandIn server) {
    }
}
