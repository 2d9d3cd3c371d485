package host.server;

/** The requests of the alliance, its help and shop, and the rankings, answered from the player's state and the request's values. */
final class AllianceHandlers {

    private AllianceHandlers() {
    }

    static void register(GameServerStandIn server) {
    }
}
