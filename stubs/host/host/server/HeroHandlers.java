package host.server;

/** The requests of heroes, equipment, items, buffs and grace, answered from the player's state and the request's values. */
final class HeroHandlers {

    private HeroHandlers() {
    }

    static void register(GameServerStandIn server) {
    }
}
