package host.server;

/** The requests of the army and the city's other buildings (research, troops, wall, bank, tavern, temple, mercenaries, embassy, watchtower), answered from the player's state and the request's values. */
final class ArmyHandlers {

    private ArmyHandlers() {
    }

    static void register(GameServerStandIn server) {
    }
}
