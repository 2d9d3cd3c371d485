package host.server;

/** The requests of quests, achievements, rewards, carnival, VIP, the shop and merchant, answered from the player's state and the request's values. */
final class RewardHandlers {

    private RewardHandlers() {
    }

    static void register(GameServerStandIn server) {
    }
}
