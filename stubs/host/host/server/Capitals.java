package host.server;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchOwner;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.RankEntry;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import host.server.GameServerStandIn.Player;
import host.server.WorldHandlers.World;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The capitals' holders: an alliance's marches that stand in a capital occupy it for their alliance;
 * held for the capital's occupation time (tile data), the alliance conquers the capital's region
 * (its territory, Alliance.addUpgradeProgress), which is protected for the capital's protection time. A march of another alliance fights the
 * holders' marches one by one (Battles.fightLegion); a capital whose holders have all left is
 * free to occupy again.
 */
final class Capitals {

    /** One capital's holders: their alliance, since when they hold it, and their marches. */
    static final class Hold {
        int alliance;
        String name;
        String alias;
        int since;
        /** when the alliance conquered the capital (0: not yet) */
        int conquered;
        final Map<Long, March> marches = new LinkedHashMap<>();
    }

    private static final Map<World, Map<Integer, Hold>> HOLDS = new IdentityHashMap<>();
    /** the reward intervals paid in honor, by alliance, region and bestow time */
    private static final Map<String, Integer> HONOR_PAID = new java.util.HashMap<>();

    private Capitals() {
    }

    static void register(GameServerStandIn server) {
        // (capital's packed tile): the marches that hold it, each with its owner
        server.handle("capital/getDefenders", r -> {
            Hold hold = holds(WorldHandlers.world(r.shard())).get(r.getInt(0));
            ArrayList<MarchOwner> owners = new ArrayList<>();
            for (March march : hold == null ? new ArrayList<March>() : hold.marches.values()) {
                owners.add(MarchOwner.fromMarch(march));
            }
            return owners.toArray(new MarchOwner[0]);
        });

        // (capital's packed tile, march id): one holding march, its heroes and troops
        server.handle("capital/getDefenderDetail", r -> {
            Hold hold = holds(WorldHandlers.world(r.shard())).get(r.getInt(0));
            if (hold == null || !hold.marches.containsKey(r.getLong(1))) {
                throw ErrorCode.MARCH_INVALID_ID.toException();
            }
            return hold.marches.get(r.getLong(1));
        });

        // (the capital's region index): the rewards of each rank of the stand-in's table, the
        // counts times the level of the region's capital
        server.handle("capital/getCapitalRewards", r -> {
            HexMap map = WorldHandlers.world(r.shard()).map;
            if (r.getInt(0) < 1 || r.getInt(0) >= map.getRegionCount() || map.getRegionById(r.getInt(0)).isEmpty()) {
                throw ErrorCode.GENERAL_ARGUMENT.toException();
            }
            int level = map.getRegionById(r.getInt(0)).getCount();
            ArrayList<RankEntry> ranks = new ArrayList<>();
            for (JsonValue rank : RewardHandlers.tables().get("capitalRanks")) {
                for (JsonValue item : rank.get("it")) {
                    item.set(item.asInt() * level, null);
                }
                ranks.add(JsonSerializer.fromJson(rank.toJson(JsonWriter.OutputType.json), RankEntry.class));
            }
            return ranks.toArray(new RankEntry[0]);
        });

        // (village's packed tile): the alliance starts the village's upgrade for its silver
        server.handle("capital/upgradeVillage", r -> {
            // the world's clock ends the upgrade
            WorldHandlers.startClock(server);
            Player player = r.player();
            World world = WorldHandlers.world(r.shard());
            Tile tile = WorldHandlers.tile(world, Tile.unpackX(r.getInt(0)), Tile.unpackY(r.getInt(0)));
            if (tile.getType() != TileType.VILLAGE) {
                throw ErrorCode.GENERAL_ARGUMENT.toException();
            }
            com.belrivio.badger.common.model.alliance.Alliance alliance = WorldHandlers.alliance(server, player);
            if (world.map.getRegion(tile.getX(), tile.getY()).getCount() <= tile.getRecord().getLevel()) {
                throw ErrorCode.VILLAGE_ALREADY_MAX_LEVEL.toException();
            }
            alliance.startUpgrade(world.map.getRegionIndex(tile.getX(), tile.getY()), tile, world.now());
            world.tiles.put(tile.getId(), tile);
            WorldHandlers.refreshMembers(server, alliance);
            return true;
        });

        // the tribute of the region of the player's city, where its alliance holds the region
        server.handle("capital/acquireTribute", r -> {
            PlayerState state = r.state();
            World world = WorldHandlers.world(r.shard());
            int x = Tile.unpackX(state.getCity().getTileId());
            int y = Tile.unpackY(state.getCity().getTileId());
            int region = world.map.getRegionIndex(x, y);
            com.belrivio.badger.common.model.alliance.Alliance alliance = WorldHandlers.alliance(server, r.player());
            if (!alliance.hasUpgradeItem(region)) {
                throw ErrorCode.REGION_NOT_CONQUERED.toException();
            }
            if (state.getAlliance().getBuilding(region) == null) {
                throw ErrorCode.REGION_TRIBUTE_NOT_EXIST.toException();
            }
            // the client's rules: silver below the region's tribute cost, or a tribute before its time (the embassy's Receive waits for it)
            if (state.getInventory().getSilver() < state.getAlliance().getTributeCost(region)
                    || state.getCount() < state.getAlliance().getTributeReadyTime(region)) {
                throw ErrorCode.REGION_TRIBUTE_ALREADY_ACQUIRED.toException();
            }
            state.getAlliance().applyTribute(world.map.getTerrain(x, y), region);
            return null;
        });

        // (the region's capital, packed, and a member id): the alliance's master makes a member the lord of a region it holds
        server.handle("capital/bestowRegion", r -> {
            Player player = r.player();
            HexMap map = WorldHandlers.world(r.shard()).map;
            int region = map.getRegionIndex(Tile.unpackX(r.getInt(0)), Tile.unpackY(r.getInt(0)));
            com.belrivio.badger.common.model.alliance.Alliance alliance = WorldHandlers.alliance(server, player);
            com.belrivio.badger.common.model.alliance.Member me = alliance.getMember(player.id);
            if (me == null) {
                throw ErrorCode.ALLI_NOT_EXISTS_MEMBER.toException();
            }
            if (me.getMemberRole() != com.belrivio.badger.common.model.alliance.MemberRole.MASTER) {
                throw ErrorCode.ALLI_PERMISSION.toException();
            }
            if (alliance.getMember(r.getInt(1)) == null) {
                throw ErrorCode.ALLI_NOT_EXISTS_MEMBER.toException();
            }
            if (!alliance.hasUpgradeItem(region)) {
                throw ErrorCode.REGION_NOT_CONQUERED.toException();
            }
            alliance.addUpgradeDetail(region, r.getInt(1), alliance.getUpgrade().getTributeTsdID(region), WorldHandlers.world(r.shard()).now());
            WorldHandlers.refreshMembers(server, alliance);
            return null;
        });
    }

    /**
     * The honor the alliance's lorded regions have given since it was last paid: each region's
     * capital gives its honor every reward interval from the time it was bestowed.
     */
    static synchronized int honor(World world, com.belrivio.badger.common.model.alliance.Alliance alliance) {
        int honor = 0;
        for (Map.Entry<Integer, com.belrivio.badger.common.model.alliance.RegionControl> region : alliance.getUpgrade().getRegions().entrySet()) {
            if (alliance.getUpgrade().isLorded(region.getKey())) {
                com.belrivio.badger.common.model.map.MapSector sector = world.map.getRegionById(region.getKey());
                com.belrivio.badger.common.model.map.tile.TileDefinition capital = TileRecord.findById(world.map.getTileType(sector.getX(), sector.getY())).getCapital();
                int intervals = (world.now() - region.getValue().getBestowTime()) / capital.getRewardInterval();
                Integer paid = HONOR_PAID.put(System.identityHashCode(world) + " " + alliance.getId() + " " + region.getKey() + " " + region.getValue().getBestowTime(), intervals);
                honor += (intervals - (paid == null ? 0 : paid)) * capital.getRewardHonor();
            }
        }
        return honor;
    }

    /** The world's held capitals, by packed tile. */
    static synchronized Map<Integer, Hold> holds(World world) {
        return HOLDS.computeIfAbsent(world, w -> new LinkedHashMap<>());
    }

    /** What the capital's tile shows of its holders: the occupying alliance, since when, their marches, the protection's start. */
    static void describe(World world, int tile, Map<String, Object> capital) {
        Hold hold = holds(world).get(tile);
        if (hold != null) {
            capital.put("oa", hold.alliance);
            capital.put("on", hold.name);
            if (hold.conquered != 0) {
                capital.put("cn", hold.name);
                capital.put("caa", hold.alias);
            }
            capital.put("ot", hold.since);
            capital.put("ct", hold.conquered);
            capital.put("def", hold.marches);
        }
    }

    /**
     * A march at a capital. One of another alliance's capital fights its first holding march; one
     * of its own alliance's, or of a capital no one holds, stands there (the latter is occupied from
     * now); a player without an alliance turns back.
     */
    static void arrive(GameServerStandIn server, Player player, March march, Tile tile, int at) throws Exception {
        World world = WorldHandlers.world(player.shard);
        PlayerState state = player.state;
        int alliance = state.getAlliance().hasAlliance() ? state.getAlliance().getAllianceId() : 0;
        Hold hold = holds(world).get(tile.getId());
        if (hold != null && hold.alliance != alliance) {
            March first = hold.marches.values().iterator().next();
            Battles.fightLegion(server, player, march, tile, server.player(first.getHighId()), first.getId(), at);
            return;
        }
        if (alliance == 0) {
            march.withdraw(state, at);
            WorldHandlers.update(server, player, march);
            return;
        }
        if (hold == null) {
            hold = new Hold();
            hold.alliance = alliance;
            hold.name = state.getAlliance().getAlliance().getName();
            hold.alias = state.getAlliance().getAlliance().getAlias();
            hold.since = at;
            holds(world).put(tile.getId(), hold);
        }
        march.setOwner(new PlayerProfile(state, state.getAlliance().getAlliance()));
        march.reset(tile);
        hold.marches.put(march.getId(), march);
        WorldHandlers.update(server, player, march);
        show(server, world, tile.getId(), player);
    }

    /** A holding march's new state (its survivors), or its leaving: the capital is free when no holder is left. */
    static void changed(World world, March march, boolean left) {
        Hold hold = holds(world).get(march.getDestination());
        if (hold != null && hold.marches.containsKey(march.getId())) {
            if (left) {
                hold.marches.remove(march.getId());
            } else {
                hold.marches.put(march.getId(), march);
            }
            if (hold.marches.isEmpty()) {
                holds(world).remove(march.getDestination());
            }
        }
    }

    /** The world's clock: an alliance that has held a capital for its occupation time conquers its region. */
    static void tick(GameServerStandIn server, World world) {
        try {
            for (Map.Entry<Integer, Hold> held : new ArrayList<>(holds(world).entrySet())) {
                Hold hold = held.getValue();
                int x = Tile.unpackX(held.getKey());
                int y = Tile.unpackY(held.getKey());
                int region = world.map.getRegionIndex(x, y);
                int end = hold.since + TileRecord.findById(world.map.getTileType(x, y)).getCapital().getOccupationDuration();
                if (world.conquerors[region] != hold.alliance && world.now() >= end) {
                    world.conquerors[region] = hold.alliance;
                    world.conquestVersion++;
                    world.rounds[region]++;
                    hold.conquered = end;
                    // the region is the alliance's territory (from it, its members march on the neighbouring regions)
                    Player holder = server.player(hold.marches.values().iterator().next().getHighId());
                    com.belrivio.badger.common.model.alliance.Alliance alliance = WorldHandlers.alliance(server, holder);
                    alliance.addUpgradeProgress(region, end);
                    world.conquered.put(region, alliance);
                    WorldHandlers.refreshMembers(server, alliance);
                    for (March march : hold.marches.values()) {
                        show(server, world, held.getKey(), server.player(march.getHighId()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The world's clock: the village of the player's alliance whose upgrade time has passed is at its
     * next level, the tribute village of its region; the members are told (VILLAGE_UPGRADED: the
     * village's packed tile and its new data).
     */
    static void upgraded(GameServerStandIn server, Player player) throws Exception {
        World world = WorldHandlers.world(player.shard);
        // the member's copy of its alliance tells of an upgrade (each member's copy is the alliance's own as it is now)
        com.belrivio.badger.common.model.alliance.Alliance copy = player.state.getAlliance().getAlliance();
        if (copy == null || !copy.isUpgrading() || world.now() < copy.getUpgrade().getUpgradeEndTime()) {
            return;
        }
        com.belrivio.badger.common.model.alliance.Alliance alliance = WorldHandlers.alliance(server, player);
        Tile village = WorldHandlers.tile(world, Tile.unpackX(alliance.getUpgradeLevel()), Tile.unpackY(alliance.getUpgradeLevel()));
        TileRecord next = village.getRecord().getVillage().getNextTile();
        world.tiles.put(village.getId(), Tile.create(village.getId(), next.getId(), village.getTerrain()));
        alliance.getUpgrade().setTributeTsdID(world.map.getRegionIndex(village.getX(), village.getY()), next.getId());
        alliance.cancelUpgrade();
        WorldHandlers.refreshMembers(server, alliance);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("alli", alliance.getId());
        values.put("type", com.belrivio.badger.common.model.mail.AllianceMailType.VILLAGE_UPGRADED.ordinal());
        values.put("msg", village.getId() + "," + next.getId());
        for (com.belrivio.badger.common.model.alliance.Member member : alliance.getMembers()) {
            if (server.player(member.getId()) != null) {
                server.push(server.player(member.getId()), "a", values);
            }
        }
    }

    /** The capital's tile as it is now, to the player's device. */
    private static void show(GameServerStandIn server, World world, int tile, Player player) throws Exception {
        WorldHandlers.tell(server, player, com.belrivio.badger.common.model.mail.MailType.TILE_UPDATED, tile,
                JsonSerializer.toJson(WorldHandlers.tile(world, Tile.unpackX(tile), Tile.unpackY(tile)), GameServerStandIn.VERSION));
    }
}
