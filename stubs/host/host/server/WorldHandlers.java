package host.server;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.mapobject.MapObjectType;
import com.belrivio.badger.common.model.player.MarchState;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.common.model.player.SocialData;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.common.serialization.JsonSerializer;

import host.server.GameServerStandIn.Player;
import host.server.GameServerStandIn.Request;
import host.server.GameServerStandIn.Shard;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/** The requests of the world map and marches, answered from the player's state and the request's values. */
public final class WorldHandlers {

    /** One server's world: the map the client also reads (data/map.json, map.bin), and what stands on it. */
    public static final class World {
        public final HexMap map = new HexMap();
        /** the players' cities by packed tile */
        final Map<Integer, Player> cities = new HashMap<>();
        /** tiles whose state changed (a march stationed, a camp beaten), by packed tile */
        final Map<Integer, Tile> tiles = new HashMap<>();
        /** the conquering alliance of each region (0: none), and the version the clients hold */
        public int[] conquerors;
        public int conquestVersion = 1;
        /** how many times each region's capital was conquered: its throne's round */
        public int[] rounds;
        /** the conquering alliance of each region, as its capital's tile names it (its name, tag, badge and the region's lord) */
        final Map<Integer, com.belrivio.badger.common.model.alliance.Alliance> conquered = new HashMap<>();
        /** seconds this world's clock runs ahead of the machine's: a test lets time pass (a march that stood an hour) */
        public int ahead;

        /** the world's time (seconds) */
        public int now() {
            return GameServerStandIn.now() + ahead;
        }

        World() {
            map.load();
            conquerors = new int[map.getRegionCount()];
            rounds = new int[map.getRegionCount()];
        }
    }

    private static final Map<Shard, World> WORLDS = new IdentityHashMap<>();

    private WorldHandlers() {
    }

    public static synchronized World world(Shard shard) {
        return WORLDS.computeIfAbsent(shard, s -> new World());
    }

    /**
     * A new player's city: the free land tile nearest the middle of the first empty region (level 0,
     * where anyone may settle and march), so the newest players live side by side.
     */
    static void placeCity(Player player) throws Exception {
        World world = world(player.shard);
        int tile = freeTileNear(world, emptyRegion(world.map));
        world.cities.put(tile, player);
        player.state.getCity().setTileId(tile);
    }

    private static MapSector emptyRegion(HexMap map) {
        for (int i = 1; i < map.getRegionCount(); i++) {
            MapSector region = map.getRegionById(i);
            if (region != null && region.isEmpty()) {
                return region;
            }
        }
        return map.getRegionById(1);
    }

    static int freeTileNear(World world, MapSector region) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int y = 0; y < world.map.getHeight(); y++) {
            for (int x = 0; x < world.map.getWidth(); x++) {
                int tile = Tile.packCoords(x, y);
                float distance = HexMap.squaredHexDistance(x, y, region.getX(), region.getY());
                if (isFree(world, x, y) && world.map.getRegion(x, y) == region && distance < bestDistance) {
                    best = tile;
                    bestDistance = distance;
                }
            }
        }
        if (best < 0) {
            throw ErrorCode.WORLD_MOVE_FAILED.toException();
        }
        return best;
    }

    /** Land with nothing on it: no map object, no city, no march standing there. */
    static boolean isFree(World world, int x, int y) {
        int tile = Tile.packCoords(x, y);
        return world.map.inBounds(x, y) && world.map.isWater(x, y) && world.map.getTileType(x, y) == 0
                && !world.cities.containsKey(tile) && !world.tiles.containsKey(tile);
    }

    /** The tile as the server knows it: a changed tile, a city, or the map's own object. */
    static Tile tile(World world, int x, int y) throws Exception {
        int id = Tile.packCoords(x, y);
        Tile changed = world.tiles.get(id);
        if (changed != null) {
            return changed;
        }
        Player owner = world.cities.get(id);
        if (owner != null) {
            return cityTile(id, owner);
        }
        if (world.map.isCapital(x, y)) {
            return capitalTile(world, x, y);
        }
        return Tile.create(id, world.map.getTileType(x, y), world.map.getTerrain(x, y));
    }

    /**
     * A capital's tile with its conquest state: the alliance that holds its region (0: none), in its
     * round (how many times it was conquered); a capital held by no one is neutral.
     */
    static Tile capitalTile(World world, int x, int y) throws Exception {
        int holder = world.conquerors[world.map.getRegionIndex(x, y)];
        HashMap<String, Object> capital = new HashMap<>();
        capital.put("ca", holder);
        capital.put("caa", "");
        int region = world.map.getRegionIndex(x, y);
        HashMap<String, Object> area = new HashMap<>();
        area.put("id", region);
        area.put("v", new HashMap<>());
        com.belrivio.badger.common.model.alliance.Alliance conqueror = world.conquered.get(region);
        if (conqueror != null) {
            capital.put("cn", conqueror.getName());
            capital.put("caa", conqueror.getAlias());
            capital.put("cb", conqueror.getBadgeID());
            com.belrivio.badger.common.model.alliance.RegionControl control = conqueror.getUpgrade().getRegions().get(region);
            for (Player lord : world.cities.values()) {
                if (control != null && lord.id == control.getLordID()) {
                    area.put("oap", new com.belrivio.badger.common.model.player.PlayerProfile(lord.state, lord.state.getAlliance().getAlliance()));
                }
            }
        }
        capital.put("r", area);
        capital.put("oa", holder);
        capital.put("cc", world.rounds[region]);
        capital.put("d", false);
        Capitals.describe(world, Tile.packCoords(x, y), capital);
        HashMap<String, Object> tile = new HashMap<>();
        tile.put("_id", Tile.packCoords(x, y));
        tile.put("tsd", world.map.getTileType(x, y));
        tile.put("c", capital);
        return JsonSerializer.fromJson(JsonSerializer.toJson(tile, GameServerStandIn.VERSION), Tile.class);
    }

    /** A city's tile: a site whose building is the owner's city. */
    static Tile cityTile(int id, Player owner) throws Exception {
        HashMap<String, Object> site = new HashMap<>();
        site.put("uid", owner.id);
        HashMap<String, Object> tile = new HashMap<>();
        tile.put("_id", id);
        tile.put("s", site);
        Tile result = JsonSerializer.fromJson(JsonSerializer.toJson(tile, GameServerStandIn.VERSION), Tile.class);
        City city = new City();
        city.load(owner.state, owner.state.getAlliance().getAlliance());
        result.getSiteState().setCapture(city);
        return result;
    }

    /** The sender's state at the server's time, with the parts the march rules read linked to it. */
    static PlayerState live(Player player) {
        PlayerState state = player.state;
        state.setTime(world(player.shard).now());
        state.getMarches().setState(state);
        state.getInventory().setState(state);
        state.getCity().setState(state);
        state.getArmy().setState(state);
        state.getResearch().setState(state);
        state.getPolicies().setState(state);
        return state;
    }

    /** The march's target as the client saw it: the tile at "dt", whose map object must still be "dtsd". */
    static Tile target(World world, MarchData data) throws Exception {
        Tile tile = tile(world, Tile.unpackX(data.timeStamp), Tile.unpackY(data.timeStamp));
        if (!world.map.inBounds(tile.getX(), tile.getY()) || tile.getDataId() != data.destTileType) {
            throw ErrorCode.GENERAL_ARGUMENT.toException();
        }
        return tile;
    }

    // ---- the clock: marches end when their time passes

    /** Brings every march of the server's players whose end time has passed to its end. */
    static void tick(GameServerStandIn server) {
        synchronized (server) {
            for (Shard shard : server.shards.values()) {
                Capitals.tick(server, world(shard));
                for (Player player : shard.players.values()) {
                    try {
                        endMarches(server, player);
                        Capitals.upgraded(server, player);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static final Map<GameServerStandIn, java.util.Timer> CLOCKS = new IdentityHashMap<>();

    /** A timer that looks at the marches twice a second, while the server runs. */
    static synchronized void startClock(GameServerStandIn server) {
        if (!CLOCKS.containsKey(server)) {
            java.util.Timer timer = new java.util.Timer("world-clock", true);
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    if (server.shards.values().iterator().next().listener == null) {
                        cancel();
                        return;
                    }
                    tick(server);
                }
            }, 500, 500);
            CLOCKS.put(server, timer);
        }
    }

    static void endMarches(GameServerStandIn server, Player player) throws Exception {
        PlayerState state = live(player);
        World world = world(player.shard);
        int now = world.now();
        March scout = state.getMarches().getScout();
        if (scout != null && scout.hasArrived(now)) {
            Tile tile = tile(world, Tile.unpackX(scout.getDestination()), Tile.unpackY(scout.getDestination()));
            Player owner = world.cities.get(tile.getId());
            MailHandlers.deliver(server, player, MailType.SCOUT, JsonSerializer.toJson(scoutReport(tile, owner), GameServerStandIn.VERSION));
            if (owner != null && owner != player && tile.getType() != TileType.CAPITAL) {
                // the scouted player learns who scouted its city and from where
                MailHandlers.deliver(server, owner, MailType.SCOUTED, JsonSerializer.toJson(scoutedReport(world, scout, state), GameServerStandIn.VERSION));
            }
            // its report sent, the scout leaves the scout slot, on the device too
            state.getMarches().removeMarch(scout.getId());
            tell(server, player, com.belrivio.badger.common.model.mail.MailType.MARCH_WITHDREW, player.id, String.valueOf(scout.getId()));
        }
        for (March march : new java.util.ArrayList<>(state.getMarches().getAllMarches())) {
            if (march.getPurpose() == MarchType.WITHDRAWAL && march.hasArrived(now)) {
                // home: the troops and what they carry come back into the city
                state.getMarches().removeMarch(march.getId());
                tell(server, player, com.belrivio.badger.common.model.mail.MailType.MARCH_WITHDREW, player.id, String.valueOf(march.getId()));
            } else if (!march.isStationary() && march.hasArrived(now)) {
                arrive(server, player, march);
            } else if (march.isStationary() && march.getTileType() == TileType.PLANTATION) {
                Tile farm = world.tiles.get(march.getDestination());
                if (farm != null && now >= farm.getPlantationState().getFinishTime()) {
                    // full, or the field is empty: the gatherers go home with their load
                    goHome(server, player, march, now);
                }
            }
        }
    }

    /** A march at its target: it stands on a free farm or empty land, fights a city, a camp or a standing march, holds a capital, else turns back. */
    static void arrive(GameServerStandIn server, Player player, March march) throws Exception {
        World world = world(player.shard);
        PlayerState state = player.state;
        int at = march.getEndTime();
        Tile tile = tile(world, Tile.unpackX(march.getDestination()), Tile.unpackY(march.getDestination()));
        Player city = world.cities.get(march.getDestination());
        march = march.copy();
        if (city != null && city != player && march.getPurpose() == MarchType.BATTLE_USER) {
            Battles.fight(server, player, march.getArmy(), city);
            march.withdraw(state, at);
        } else if (tile.getType() == TileType.BARBARIAN_CAMP && march.getPurpose() == MarchType.BATTLE_ENVIRONMENT) {
            // the battle turns the march home and tells its device
            Battles.fightCamp(server, player, march, tile, at);
            return;
        } else if (march.getPurpose() == MarchType.BATTLE_USER && tile.hasLegion() && tile.getLegionOwnerId() != player.id) {
            Battles.fightLegion(server, player, march, tile, server.player(tile.getLegionOwnerId()), tile.getLegion().getId(), at);
            return;
        } else if (tile.getType() == TileType.CAPITAL) {
            Capitals.arrive(server, player, march, tile, at);
            return;
        } else if (tile.getType() == TileType.PLANTATION && !tile.getPlantationState().hasStationedMarch()) {
            tile = tile.copy();
            march.setOwner(new com.belrivio.badger.common.model.player.PlayerProfile(state, state.getAlliance().getAlliance()));
            march.reset(tile);
            tile.getPlantationState().stationMarch(march, at);
            standOn(server, player, world, tile);
        } else if (tile.getType() == TileType.SITE && city == null && !tile.getSiteState().hasUid() && tile.getSiteState().getMarch() == null) {
            // the land is taken: the march stands there
            tile = tile.copy();
            march.setOwner(new com.belrivio.badger.common.model.player.PlayerProfile(state, state.getAlliance().getAlliance()));
            march.reset(tile);
            tile.getSiteState().assignMarch(march);
            standOn(server, player, world, tile);
        } else {
            march.withdraw(state, at);
        }
        update(server, player, march);
    }

    /** A changed tile: kept by the world and shown to its owner's device. */
    private static void standOn(GameServerStandIn server, Player player, World world, Tile tile) throws Exception {
        world.tiles.put(tile.getId(), tile);
        tell(server, player, com.belrivio.badger.common.model.mail.MailType.TILE_UPDATED, tile.getId(), JsonSerializer.toJson(tile, GameServerStandIn.VERSION));
    }

    /**
     * A standing march leaves its tile for home: gatherers take what they mined by now (by the
     * common march rules: the march's load, the field's amount and the troops' speed), and the tile
     * is free again.
     */
    static void goHome(GameServerStandIn server, Player player, March march, int now) throws Exception {
        World world = world(player.shard);
        march = march.copy();
        Tile tile = march.isStationary() ? world.tiles.remove(march.getDestination()) : null;
        Capitals.changed(world, march, true);
        if (march.isStationary() && march.getTileType() == TileType.PLANTATION) {
            Resources carried = march.getArmy().getResources();
            Resources mined = march.collectResources(now).refreshTracked();
            if (carried != null) {
                mined.subtract(carried);
            }
            march.getArmy().addResources(mined);
        }
        march.withdraw(player.state, now);
        update(server, player, march);
        if (tile != null) {
            tell(server, player, com.belrivio.badger.common.model.mail.MailType.TILE_UPDATED, tile.getId(),
                    JsonSerializer.toJson(tile(world, tile.getX(), tile.getY()), GameServerStandIn.VERSION));
        }
    }

    /** The march's new state (one version on), kept and sent to its owner's device. */
    static void update(GameServerStandIn server, Player player, March march) throws Exception {
        player.state.getMarches().updateMarch(march);
        Map<String, Object> result = new java.util.LinkedHashMap<>();
        result.put("m", march);
        tell(server, player, com.belrivio.badger.common.model.mail.MailType.MARCH_RESULT, player.id, JsonSerializer.toJson(result, GameServerStandIn.VERSION));
    }

    /** An event to the player's device: its type, the id it concerns and its body. */
    static void tell(GameServerStandIn server, Player player, com.belrivio.badger.common.model.mail.MailType type, int id, String body) {
        Map<String, Object> event = new java.util.LinkedHashMap<>();
        event.put("u", id);
        event.put("t", type.ordinal());
        event.put("m", body);
        server.push(player, "m", event);
    }

    /** What a scout sees on a tile: its object, its owner, and who defends it. */
    static Map<String, Object> scoutReport(Tile tile, Player owner) {
        Map<String, Object> report = new java.util.LinkedHashMap<>();
        report.put("tid", tile.getId());
        report.put("tsd", tile.getDataId());
        // the object's kind, which picks the report's sections
        TileType type = tile.getType();
        report.put("st", (type == TileType.BARBARIAN_CAMP ? MapObjectType.TILE_BARBARIAN : type == TileType.CAPITAL ? MapObjectType.CAPITAL
                : tile.hasBuilding() ? MapObjectType.CITY : MapObjectType.TILE_USER).ordinal());
        if (tile.hasBuilding()) {
            report.put("user", tile.getBuilding().getUserName());
        }
        report.put("tp", Battles.campTroops(tile));
        if (owner != null && type != TileType.CAPITAL) {
            // a player's city: its troops at home, stock, wall, traps and the reinforcements standing in it
            PlayerState city = live(owner);
            report.put("tp", Battles.cityTroops(city));
            report.put("res", city.getInventory().getResources());
            report.put("cwh", city.getDefense().getWallHp());
            report.put("mwh", city.getDefense().getMaxHp());
            report.put("tr", city.getDefense().getGroupedCounts());
            report.put("rf", city.getDefense().getReinforcements());
        }
        // what the scouts made out: the sections the report carries (a camp's guards, a city's all)
        report.put("d_t", type == TileType.BARBARIAN_CAMP || report.containsKey("res"));
        for (String section : new String[] {"d_r", "d_w", "d_tra", "d_rf"}) {
            report.put(section, report.containsKey("res"));
        }
        return report;
    }

    /** What a scouted player's mail holds: the scout's home tile and the scouting player's name. */
    static Map<String, Object> scoutedReport(World world, March scout, PlayerState scouter) throws Exception {
        Tile home = tile(world, Tile.unpackX(scout.getOrigin()), Tile.unpackY(scout.getOrigin()));
        Map<String, Object> report = new java.util.LinkedHashMap<>();
        report.put("tid", home.getId());
        report.put("tsd", home.getDataId());
        report.put("scnm", scouter.getGame().getPlayerName());
        return report;
    }

    /** The kind of march a tile calls for: a battle where resources or a camp are, else none. */
    static MarchType marchTypeTo(Tile target) {
        if (target.hasResources()) {
            return MarchType.BATTLE_USER;
        }
        return target.getType() == TileType.BARBARIAN_CAMP ? MarchType.BATTLE_ENVIRONMENT : MarchType.NON_BATTLE;
    }

    static void register(GameServerStandIn server) {
        // the player's policies (the capital's profile screen): points from the level, spent by the common rules
        server.handle("policy/add", r -> {
            live(r.player()).getPolicies().addPolicy(Policy.byId(r.getInt(0)));
            return null;
        });
        // (policy, points)
        server.handle("policy/addAll", r -> {
            live(r.player()).getPolicies().addPolicies(Policy.byId(r.getInt(0)), r.getInt(1));
            return null;
        });
        server.handle("policy/addFinalPolicy", r -> {
            live(r.player()).getPolicies().addFinalPolicy(Policy.byId(r.getInt(0)));
            return null;
        });
        // (reset item, category index): the item (or its price in gold) is used up, the category's points come back
        server.handle("policy/reset", r -> {
            PlayerState state = live(r.player());
            state.getInventory().autoPurchaseItem(r.getInt(0));
            state.getPolicies().resetCategory(PolicyCategory.fromIndex(r.getInt(1)));
            return null;
        });

        // a scout (the target tile): no troops, energy for the way, one scout out at a time
        server.handle("march/scout", r -> {
            startClock(server);
            Player player = r.player();
            PlayerState state = live(player);
            World world = world(player.shard);
            Tile destination = target(world, r.model(0, MarchData.class));
            MarchState market = state.getMarches();
            if (market.getScout() != null && !market.getScout().hasArrived(state.getCount())) {
                throw ErrorCode.MARCH_SCOUT_ALREADY.toException();
            }
            int travelTime = market.getMarchCost(world.map, state.getCity().getTileId(), destination.getId());
            market.requireEnergy(travelTime);
            int eagleEye = state.getResearch().getResearchLevel(BuildingType.EAGLE_EYE);
            March scout = March.create(state, eagleEye, state.getCity().getTileId(), destination, MarchType.SCOUT);
            market.consumeEnergy(travelTime);
            market.setScout(scout);
            return null;
        });

        // a march with heroes and troops (attack, gather, occupy): the army leaves the city by the common rules
        server.handle("march/begin", r -> {
            startClock(server);
            Player player = r.player();
            PlayerState state = live(player);
            World world = world(player.shard);
            MarchData data = r.model(0, MarchData.class);
            Tile destination = target(world, data);
            MarchState market = state.getMarches();
            int travelTime = market.getMarchCost(world.map, state.getCity().getTileId(), destination.getId());
            market.requireEnergy(travelTime);
            Army army = state.getArmy().createMarch(data.heroes, data.troopIds, data.bonusItems);
            army.setCapacity(load(state, army));
            March march = March.createWithArmy(state, army, state.getCity().getTileId(), destination, marchTypeTo(destination));
            market.addMarch(march);
            market.consumeEnergy(travelTime);
            return null;
        });

        // (march id): the march turns back home from where it is now (a standing one with what it gathered)
        server.handle("march/withdraw", r -> {
            Player player = r.player();
            PlayerState state = live(player);
            March march = state.getMarches().getMarch(r.getLong(0));
            if (march == null || march.getPurpose() == MarchType.WITHDRAWAL) {
                throw ErrorCode.MARCH_INVALID_ID.toException();
            }
            goHome(server, player, march, state.getCount());
            return null;
        });

        // (message): the player's battle station asks the alliance for troops, a group for each free row
        server.handle("alliance/requestReinforcement", r -> {
            Player player = r.player();
            PlayerState state = live(player);
            com.belrivio.badger.common.model.alliance.Alliance alliance = alliance(server, player);
            com.belrivio.badger.common.model.alliance.Member member = alliance.getMember(player.id);
            if (member.getReinforceRequestExpireTime() > state.getCount()) {
                throw ErrorCode.ALLI_REQUEST_COOLTIME.toException();
            }
            int level = state.getCity().getBuildingLevel(com.belrivio.badger.common.model.CityBuildingType.BATTLE_STATION);
            int wanted = state.getCity().getBuiltCount(com.belrivio.badger.common.model.CityBuildingType.BATTLE_STATION)
                    - state.getDefense().getReinforcements().size();
            if (wanted <= 0) {
                throw ErrorCode.ALLI_INVALID_REINFORCEMENT_REQUEST.toException();
            }
            member.requestReinforce(level, wanted, state.getCount(), r.getString(0));
            refreshMembers(server, alliance);
            AllianceHandlers.tell(server, alliance, null, com.belrivio.badger.common.model.mail.AllianceMailType.ALLIANCE_REQUESTED_REINFORCE, member);
            return null;
        });

        // (member, troop, count): troops leave the player's city and stand in the member's city
        server.handle("alliance/supportTroops", r -> {
            Player player = r.player();
            PlayerState state = live(player);
            com.belrivio.badger.common.model.alliance.Alliance alliance = alliance(server, player);
            com.belrivio.badger.common.model.alliance.Member member = alliance.getMember(r.getInt(0));
            Player ally = server.player(r.getInt(0));
            if (member == null || ally == null || ally == player) {
                throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
            }
            com.belrivio.badger.common.model.Troop troop = com.belrivio.badger.common.model.Troop.fromId(r.getInt(1));
            int count = r.getInt(2);
            if (member.getReinforceTroops().containsKey(player.id)) {
                throw ErrorCode.ALLI_ALREADY_SUPPORTED.toException();
            }
            if (count <= 0 || state.getArmy().getTroopCountForType(troop.getType()) < count) {
                throw ErrorCode.ALLI_NOT_ENOUGH_TROOP.toException();
            }
            if (!member.canReinforce(state.getCount())) {
                throw ErrorCode.ALLI_REINFORCEMENT_EXPIRED.toException();
            }
            state.getArmy().removeTroops(troop.getType(), count);
            member.getReinforceTroops().put(player.id, troop.getId());
            com.belrivio.badger.common.model.army.TroopStack group = new com.belrivio.badger.common.model.army.TroopStack(troop.getId(), count);
            live(ally).getDefense().addReinforcement(group);
            com.belrivio.badger.common.model.mail.TileGroupInfo info = new com.belrivio.badger.common.model.mail.TileGroupInfo();
            info.tileGroup = group;
            tell(server, ally, com.belrivio.badger.common.model.mail.MailType.REINFORCEMENT, ally.id, JsonSerializer.toJson(info, GameServerStandIn.VERSION));
            refreshMembers(server, alliance);
            AllianceHandlers.tell(server, alliance, null, com.belrivio.badger.common.model.mail.AllianceMailType.ALLIANCE_MEMBER_SUPPORTABLE_TROOP_AMOUNT_CHANGED, member);
            return null;
        });

        // (march id): a march on its way turns back at once, for the recall item or its price (the device spends it too)
        server.handle("march/withdrawOngoing", r -> {
            Player player = r.player();
            PlayerState state = live(player);
            March march = state.getMarches().getMarch(r.getLong(0));
            if (march == null || march.isStationary() || march.getPurpose() == MarchType.WITHDRAWAL) {
                throw ErrorCode.MARCH_INVALID_ID.toException();
            }
            if (!state.getInventory().canAutoPurchase(Item.ITEM_WITHDRAW_ONGOING.getId())) {
                throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
            }
            state.getInventory().autoPurchaseItem(Item.ITEM_WITHDRAW_ONGOING.getId());
            goHome(server, player, march, state.getCount());
            return null;
        });

        // (x, y): the tile there, with its owner
        server.handle("world/getDetail", r -> {
            World world = world(r.shard());
            if (!world.map.inBounds(r.getInt(0), r.getInt(1))) {
                throw ErrorCode.GENERAL_ARGUMENT.toException();
            }
            return tile(world, r.getInt(0), r.getInt(1));
        });

        // (x, y, owner's name, tile name): one more bookmark, up to the list's size
        server.handle("world/addBookmark", r -> {
            SocialData preferences = r.player().state.getPreferences();
            if (preferences.getBookmarks().size() >= MapCoordinate.defaultSize) {
                throw ErrorCode.WORLD_BOOKMARK_FULL.toException();
            }
            MapCoordinate bookmark = new MapCoordinate();
            bookmark.posX = r.getInt(0);
            bookmark.posY = r.getInt(1);
            bookmark.userName = r.getString(2);
            bookmark.displayName = r.getString(3);
            preferences.addBookmark(bookmark);
            return null;
        });

        server.handle("world/removeBookmark", r -> {
            r.player().state.getPreferences().removeBookmark(r.getInt(0), r.getInt(1));
            return null;
        });

        // (packed tile): the city moves there with a teleport; answers the tile
        server.handle("world/moveCity", r -> {
            Player player = r.player();
            player.state.setTime(GameServerStandIn.now());
            player.state.getInventory().setState(player.state);
            return moveCity(player, r.getInt(0));
        });

        // (x, y): the city stands there, on free land
        server.handle("world/setCityPosition", r -> {
            Player player = r.player();
            World world = world(player.shard);
            if (!isFree(world, r.getInt(0), r.getInt(1))) {
                throw ErrorCode.WORLD_MOVE_FAILED.toException();
            }
            world.cities.remove(player.state.getCity().getTileId());
            world.cities.put(Tile.packCoords(r.getInt(0), r.getInt(1)), player);
            player.state.getCity().setTileId(Tile.packCoords(r.getInt(0), r.getInt(1)));
            return null;
        });

        // (packed tile): who holds the tile's region, as alliance id*alias*badge, then *lord id*lord's name
        // where the alliance made a member its lord; "" for a region no one holds
        server.handle("world/getConquerorNameAndID", r -> {
            World world = world(r.shard());
            int x = Tile.unpackX(r.getInt(0));
            int y = Tile.unpackY(r.getInt(0));
            if (!world.map.inBounds(x, y)) {
                throw ErrorCode.GENERAL_ARGUMENT.toException();
            }
            int region = world.map.getRegionIndex(x, y);
            if (world.conquerors[region] == 0) {
                return "";
            }
            com.belrivio.badger.common.model.alliance.Alliance alliance = (com.belrivio.badger.common.model.alliance.Alliance) server.request(r.player(), "alliance/find", world.conquerors[region]);
            String holder = alliance.getId() + "*" + alliance.getAlias() + "*" + alliance.getBadgeID();
            Player lord = server.player(alliance.getUpgrade().getLordID(region));
            return lord == null ? holder : holder + "*" + lord.id + "*" + lord.state.getGame().getPlayerName();
        });

        // (march id): a development build's key: a march on its way arrives now
        server.handle("march/complete", r -> {
            Player player = r.player();
            March march = live(player).getMarches().getMarch(r.getLong(0));
            if (march == null || march.isStationary() || march.getPurpose() == MarchType.WITHDRAWAL) {
                throw ErrorCode.MARCH_INVALID_ID.toException();
            }
            arrive(server, player, march);
            return null;
        });

        // (march id, the new target): a standing march goes on from its tile to another, for the energy of that way
        server.handle("march/relay", r -> {
            Player player = r.player();
            PlayerState state = live(player);
            World world = world(player.shard);
            March march = state.getMarches().getMarch(r.getLong(0));
            if (march == null || march.getPurpose() == MarchType.WITHDRAWAL) {
                throw ErrorCode.MARCH_INVALID_ID.toException();
            }
            Tile target = target(world, r.model(1, MarchData.class));
            int travelTime = state.getMarches().getMarchCost(world.map, march.getDestination(), target.getId());
            state.getMarches().requireEnergy(travelTime);
            Tile origin = world.tiles.remove(march.getDestination());
            march = march.copy();
            if (origin != null && origin.getType() == TileType.PLANTATION) {
                march.addPendingResources(origin.getPlantationState().peekResources(state.getCount()));
                march.getArmy().addResources(origin.getPlantationState().peekResources(state.getCount()));
            }
            Capitals.changed(world, march, true);
            march.update(state, target, marchTypeTo(target));
            state.getMarches().consumeEnergy(travelTime);
            if (state.getCity().isCityProtected() && state.getMarches().isTargetValid(target.getResourceCount())) {
                state.getCity().removeBuff(com.belrivio.badger.common.model.item.ItemEffect.PROTECT_CITY);
            }
            update(server, player, march);
            if (origin != null) {
                tell(server, player, com.belrivio.badger.common.model.mail.MailType.TILE_UPDATED, origin.getId(),
                        JsonSerializer.toJson(tile(world, origin.getX(), origin.getY()), GameServerStandIn.VERSION));
            }
            return null;
        });

        // (march id, item ids): battle items on a march, standing or up to five seconds before it arrives
        server.handle("march/setItemOngoing", r -> {
            Player player = r.player();
            PlayerState state = live(player);
            March march = state.getMarches().getMarch(r.getLong(0));
            if (march == null) {
                throw ErrorCode.MARCH_INVALID_ID.toException();
            }
            if (!march.isStationary() && state.getCount() > march.getEndTime() - 5) {
                throw ErrorCode.MARCH_CANNOT_USE_ITEM_DURATION.toException();
            }
            java.util.ArrayList<Integer> itemIds = new java.util.ArrayList<>();
            for (com.badlogic.gdx.utils.JsonValue id = r.values.get(1).child; id != null; id = id.next) {
                Item item = Item.getItem(id.asInt());
                if (!state.getInventory().hasItem(item.getId())) {
                    com.belrivio.badger.common.model.item.ItemValidator.validateSell(state, item);
                    state.getInventory().purchaseItem(item);
                }
                com.belrivio.badger.common.model.item.ItemValidator.validateExists(state, item);
                state.getInventory().removeItem(item.getId(), 1);
                item.apply(state);
                itemIds.add(item.getId());
            }
            march.applyItems(state, itemIds);
            state.getMarches().updateMarch(march);
            return null;
        });

        // (march id, gems): a standing march's troops filled up to their heroes' slots, from the
        // city's troops and, where they lack, trained for their cost
        server.handle("march/supplement", r -> supplement(live(r.player()), r.getLong(0), r.getInt(1)));

        // the regions on the client's screen; marches are told to the client as they happen
        // (the areas in view: 16x16 blocks, each with the revision the client holds): each block's
        // tiles as the world has them now (capitals, cities, changed tiles), a revision newer than the client's
        server.handle("world/subscribeAreas", r -> {
            World world = world(r.shard());
            for (com.badlogic.gdx.utils.JsonValue area : r.values.get(0)) {
                int block = area.getInt("id");
                int across = (world.map.getWidth() + 15) / 16;
                com.belrivio.badger.common.model.map.MapChangeSet change = new com.belrivio.badger.common.model.map.MapChangeSet();
                change.version = area.getInt("t", 0) + 1;
                change.tileList = new java.util.ArrayList<>();
                for (int y = block / across * 16; y < block / across * 16 + 16; y++) {
                    for (int x = block % across * 16; x < block % across * 16 + 16; x++) {
                        int id = Tile.packCoords(x, y);
                        if (world.map.inBounds(x, y) && (world.tiles.containsKey(id) || world.cities.containsKey(id) || world.map.isCapital(x, y))) {
                            change.tileList.add(tile(world, x, y));
                        }
                    }
                }
                tell(server, r.player(), com.belrivio.badger.common.model.mail.MailType.TILE_GROUP_UPDATED, block, JsonSerializer.toJson(change, GameServerStandIn.VERSION));
            }
            return null;
        });
        server.handle("world/clearAreaSubscriptions", r -> null);

        // (the version the client holds): the conquerors of the regions, null when unchanged
        server.handle("world/getConquestStatus", r -> {
            World world = world(r.shard());
            if (r.getInt(0) == world.conquestVersion) {
                return null;
            }
            HashMap<String, Object> status = new HashMap<>();
            status.put("v", world.conquestVersion);
            status.put("c", world.conquerors);
            status.put("cu", new int[world.conquerors.length]);
            return JsonSerializer.fromJson(JsonSerializer.toJson(status, GameServerStandIn.VERSION), TileData.class);
        });
    }

    /** The supplement of a standing march, by the client's rules (MarchService.checkSupplement, supplementMarch). */
    static Object supplement(PlayerState state, long marchId, int gems) {
        March march = state.getMarches().getMarch(marchId);
        if (march == null || !march.isStationary()) {
            throw ErrorCode.MARCH_INVALID_ID.toException();
        }
        com.belrivio.badger.player.PlayerState supplement = new com.belrivio.badger.player.PlayerState();
        for (com.belrivio.badger.common.model.army.TroopStack troop : march.getArmy().getTroops()) {
            com.belrivio.badger.common.model.TroopType type = troop.getTroopType().getType();
            com.belrivio.badger.common.model.Troop base = state.getArmy().resolveBuilding(type);
            int required = state.getMarches().getBattalionSize(troop.getHero()) - troop.getCount();
            int remaining = state.getArmy().getTroopCountForType(type) - supplement.getSoldierCount(type);
            supplement.setInjuredCount(type, required);
            if (required <= remaining) {
                supplement.setSoldierCount(type, required);
            } else if (state.getArmy().canBuild(base)) {
                supplement.setSoldierCount(type, remaining);
                supplement.setTroopCount(type, required - remaining);
                supplement.addToInventory(state.getArmy().getTrainingQueue().getCostFor(base, required - remaining));
            } else {
                throw ErrorCode.GENERAL_PREREQUISITE.toException();
            }
        }
        int total = state.getArmy().getTrainingQueue().isInProgress() ? state.getArmy().getTrainingQueue().getTrainingCount() : 0;
        if (state.getArmy().getTotalHouseSpace() < total + state.getArmy().getTroopCount(true) + supplement.getTotalTroops()) {
            throw ErrorCode.TROOP_EXCEED_MAX_COUNT.toException();
        }
        if (!state.getInventory().hasItems(supplement.getInventory().item)) {
            throw ErrorCode.GENERAL_INSUFFICIENT_ITEM.toException();
        }
        supplement.setIdle(state.getInventory().hasItem(Item.ITEM_RESUPPLY_TROOPS.getId()));
        int price = supplement.getCapacity(state, true);
        if (price != gems) {
            throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
        }
        state.getInventory().requireCash(price);
        ModelHelper.buyMissingItems(state, supplement.getInventory());
        state.getInventory().addRecipe(supplement.getInventory());
        state.getInventory().spendCash(price, true);
        if (state.getInventory().hasItem(Item.ITEM_RESUPPLY_TROOPS.getId())) {
            state.getInventory().removeItem(Item.ITEM_RESUPPLY_TROOPS.getId(), 1);
        }
        for (com.belrivio.badger.common.model.army.TroopStack troop : march.getArmy().getTroops()) {
            troop.setTroop(state.getArmy().resolveBuilding(troop.getTroopType().getType()), state.getMarches().getBattalionSize(troop.getHero()));
        }
        for (Map.Entry<com.belrivio.badger.common.model.TroopType, Integer> entry : supplement.getSoldierCounts().entrySet()) {
            state.getArmy().removeTroops(entry.getKey(), entry.getValue());
        }
        march.getArmy().setTroopCount(march.getArmy().countTroops());
        state.getMarches().updateMarch(march);
        return null;
    }

    /** The alliance the player is in, as the server keeps it. */
    static com.belrivio.badger.common.model.alliance.Alliance alliance(GameServerStandIn server, Player player) {
        if (!player.state.getAlliance().hasAlliance()) {
            throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
        }
        return (com.belrivio.badger.common.model.alliance.Alliance) server.request(player, "alliance/find", player.state.getAlliance().getAllianceId());
    }

    /** Each member's state holds the alliance as it is now. */
    static void refreshMembers(GameServerStandIn server, com.belrivio.badger.common.model.alliance.Alliance alliance) throws Exception {
        for (com.belrivio.badger.common.model.alliance.Member member : alliance.getMembers()) {
            Player player = server.player(member.getId());
            if (player != null) {
                player.state.getAlliance().setAlliance(AllianceHandlers.copy(alliance));
            }
        }
    }

    /**
     * What a march can carry: the muster field's load, raised by the load research and each hero's
     * load specialty (in percent), as the march's troop screen shows it.
     */
    static int load(PlayerState state, Army army) {
        int bonus = state.getResearch().getResearchValue(BuildingType.INCREASE_LEGION_LOAD);
        for (com.belrivio.badger.common.model.army.TroopStack group : army.getTroops()) {
            if (group.getHero() != null) {
                bonus += group.getHero().getBonus(com.belrivio.badger.common.model.equipment.Specialty.INCREASE_LEGION_LOAD);
            }
        }
        return com.belrivio.badger.common.serialization.BadgerUtils.scaleCeil(state.getMarches().getCarryCapacity(), 100 + bonus, 100);
    }

    /** A player's move to a free tile of a region open to it: the old tile is freed, the teleport (or its price) spent. */
    static int moveCity(Player player, int target) {
        World world = world(player.shard);
        int x = Tile.unpackX(target);
        int y = Tile.unpackY(target);
        if (!isFree(world, x, y)) {
            throw ErrorCode.WORLD_MOVE_FAILED.toException();
        }
        MapSector region = world.map.getRegion(x, y);
        if (region.getCount() > 5 && !(player.state.getAlliance().hasAlliance()
                && player.state.getAlliance().getAlliance().hasUpgradeItem(region.getId()))) {
            throw ErrorCode.WORLD_MOVE_FAILED.toException();
        }
        // the teleport, or its price in gold without one (the device's popup offers it to buy)
        PlayerHandlers.pay(player.state, Item.ITEM_TELEPORT_TARGET, !player.state.getInventory().hasItem(Item.ITEM_TELEPORT_TARGET.getId()));
        // a protected city moved into an occupied region its alliance does not cover loses its protection (MoveCityCallback)
        if (player.state.getCity().isCityProtected() && !region.isEmpty() && !(player.state.getAlliance().hasAlliance()
                && player.state.getAlliance().getAlliance().hasUpgradeItem(region.getId()))) {
            player.state.getCity().removeBuff(com.belrivio.badger.common.model.item.ItemEffect.PROTECT_CITY);
        }
        world.cities.remove(player.state.getCity().getTileId());
        world.cities.put(target, player);
        player.state.getCity().setTileId(target);
        player.state.getCity().setProductionBoost(world.map.getTileResources(x, y));
        return target;
    }
}
