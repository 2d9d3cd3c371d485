package host.server;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stands in for the game's servers on loopback: the gateway that the client asks over HTTP which
 * game server to use (at the address and port of the client's settings asset), and the game
 * servers themselves, each a TCP listener speaking the client's encrypted transport with the
 * private key in server.key beside this file. It keeps the accounts and the players' states in
 * memory and answers each request from them with the project's own models and JsonSerializer.
 * Handlers are added per request name with {@link #handle}; StartHandlers holds those of the start.
 */
public class GameServerStandIn {
    /** The serialization version answers are written at: the newest @Since in the models. */
    static final int VERSION = 10;

    static final String SETTINGS = "src/main/assets/config.json";
    static final String PRIVATE_KEY = "stubs/host/host/server/server.key";
    static final String ASSETS = "src/main/assets/";

    /** One request: its name, its values (the client sends them as a JSON array) and its sender. */
    public static class Request {
        public final String name;
        public final JsonValue values;
        /** null for a gateway (HTTP) request */
        public final GameConnection connection;
        /** the player a request made by the stand-in itself is made as (see {@link #request}) */
        Player as;

        Request(String name, String value, GameConnection connection) {
            this.name = name;
            this.values = (value == null || value.isEmpty()) ? new JsonValue(JsonValue.ValueType.array) : new JsonReader().parse(value);
            this.connection = connection;
        }

        public int count() {
            return values.size;
        }

        public boolean isNull(int i) {
            return values.get(i) == null || values.get(i).isNull();
        }

        public int getInt(int i) {
            return values.get(i).asInt();
        }

        public long getLong(int i) {
            return values.get(i).asLong();
        }

        public boolean getBoolean(int i) {
            return values.get(i).asBoolean();
        }

        public String getString(int i) {
            return isNull(i) ? null : values.get(i).asString();
        }

        /** A value that is itself a model, read with JsonSerializer as the client wrote it. */
        public <T> T model(int i, Class<T> type) throws Exception {
            return isNull(i) ? null : JsonSerializer.fromJson(values.get(i).toJson(JsonWriterType.json), type);
        }

        /** The player logged in on this connection. */
        public Player player() {
            if (as != null) {
                return as;
            }
            if (connection == null || connection.player == null) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            return connection.player;
        }

        /** The sender's state at the server's time, its parts linked to it. */
        public PlayerState state() {
            PlayerState state = player().state;
            state.setTime(now());
            state.linkAll();
            return state;
        }

        public Shard shard() {
            return as != null ? as.shard : connection.shard();
        }
    }

    /** libGDX's writer type, named once here */
    private static final class JsonWriterType {
        static final com.badlogic.gdx.utils.JsonWriter.OutputType json = com.badlogic.gdx.utils.JsonWriter.OutputType.json;
    }

    public interface Handler {
        /** The answer, written with JsonSerializer; null answers nothing (Void). GameException answers the error. */
        Object handle(Request request) throws Exception;
    }

    /** One game server of the world. */
    public static class Shard {
        public final int id;
        public final String title;
        public final int port;
        /** seconds since the epoch */
        public final int openedAt;
        public int firstLaunches;
        final Map<Integer, Player> players = new LinkedHashMap<>();
        ServerSocket listener;

        Shard(int id, String title, int port, int openedAt) {
            this.id = id;
            this.title = title;
            this.port = port;
            this.openedAt = openedAt;
        }
    }

    /** A device's account: the token it logs in with, and a player on each server it entered. */
    public static class Account {
        public final String token;
        public long memberId;
        public int loginType;
        public String authKey;
        public String language;
        public final Map<Integer, Player> players = new LinkedHashMap<>();
        /** the push tokens this device registered, by push service index */
        public final Map<Integer, String> pushReceivers = new HashMap<>();

        Account(String token) {
            this.token = token;
        }
    }

    /** An account's player on one server, with the state the client plays. */
    public static class Player {
        public final int id;
        public final Account account;
        public final Shard shard;
        public final PlayerState state;
        /** when the client last entered the city (seconds) */
        public int enteredAt;
        /** the mails sent to this player, newest first */
        public final List<com.belrivio.badger.common.model.mail2.Mail> mails = new ArrayList<>();

        Player(int id, Account account, Shard shard, PlayerState state) {
            this.id = id;
            this.account = account;
            this.shard = shard;
            this.state = state;
        }
    }

    final String address;
    final int gatewayPort;
    /** where the client's settings put the chat server (0: any free port) */
    final int chatPort;
    private final PrivateKey privateKey;
    private final int keyBytes;
    private final Map<String, Handler> handlers = new HashMap<>();
    public final Map<Integer, Shard> shards = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new HashMap<>();
    private final List<GameConnection> connections = new ArrayList<>();
    private HttpServer gateway;
    private int nextPlayerId = 1;
    /** new players start in the first-time experience (the tutorial) when set; a test may set it */
    public boolean firstTimeExperience;
    /** the chat server stand-in the clients of this server talk to; a fresh one each start */
    public host.chat.ChatServerStandIn chat;
    /** its chat requests, which also keep the lines the server itself publishes */
    public host.chat.ChatHandlers chatHandlers;
    /** Called with each new player as it is made (a test sets up the player's city here). */
    public java.util.function.Consumer<Player> newPlayerSetUp;

    /**
     * JVMs that run side by side on one machine (the test forks, a console) each move the settings'
     * ports by ten a slot, the first slot whose lock file no other JVM holds; the device stand-in
     * moves the client's settings alike.
     */
    public static final int PORT_OFFSET = 10 * portSlot();
    private static java.nio.channels.FileLock slotLock;

    private static int portSlot() {
        for (int slot = 0; slot < 100; slot++) {
            try {
                java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(
                        new File(System.getProperty("java.io.tmpdir"), "host-servers-" + slot + ".lock").toPath(),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
                slotLock = channel.tryLock();
                if (slotLock != null) {
                    return slot;
                }
                channel.close();
            } catch (IOException | java.nio.channels.OverlappingFileLockException held) {
                // another class loader of this JVM holds it: try the next
            }
        }
        throw new IllegalStateException("no free port slot");
    }

    /** Outside the game (the console start, rule tests), the shared models read their data files from the assets. */
    public static void dataFiles() {
        if (Gdx.files == null) {
            Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class},
                    (proxy, method, args) -> method.getName().equals("isLocalStorageAvailable") ? Boolean.FALSE
                            : new FileHandle(new File(ASSETS + args[0])));
        }
    }

    public GameServerStandIn() throws Exception {
        dataFiles();
        AppConfig config = new Json().fromJson(AppConfig.class, new FileHandle(new File(SETTINGS)));
        address = config.getServer().getAddress();
        gatewayPort = config.getServer().getPort() + PORT_OFFSET;
        chatPort = config.getChat() == null ? 0 : config.getChat().getPort() + PORT_OFFSET;

        Properties key = new Properties();
        try (InputStream in = new FileInputStream(PRIVATE_KEY)) {
            key.load(in);
        }
        BigInteger modulus = new BigInteger(key.getProperty("modulus"), 16);
        if (!modulus.equals(new BigInteger(config.getServer().getRsaModulus(), 16))) {
            throw new IllegalStateException("server.key does not match the settings' public key");
        }
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new RSAPrivateKeySpec(modulus, new BigInteger(key.getProperty("privateExponent"), 16)));
        keyBytes = (modulus.bitLength() + 7) / 8;

        // two servers; the newer one is where new players go
        int now = now();
        addShard(new Shard(1, "server.1", gatewayPort + 1, now - 86400 * 30));
        addShard(new Shard(2, "server.2", gatewayPort + 2, now - 86400));

        StartHandlers.register(this);
        CityHandlers.register(this);
        MailHandlers.register(this);
        ArmyHandlers.register(this);
        WorldHandlers.register(this);
        HeroHandlers.register(this);
        AllianceHandlers.register(this);
        RewardHandlers.register(this);
        PlayerHandlers.register(this);
        Battles.register(this);
        Capitals.register(this);
    }

    private void addShard(Shard shard) {
        shards.put(shard.id, shard);
    }

    /** seconds the server's clock runs ahead of the machine's: the console's "server later" lets time pass (a day waited) */
    public static int later;

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000L) + later;
    }

    public void handle(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Whether requests of this name have a handler. */
    public boolean handles(String name) {
        return handlers.containsKey(name);
    }

    public synchronized GameServerStandIn start() {
        try {
            InetAddress loopback = InetAddress.getByName(address);
            awaitFreePorts(loopback);
            gateway = HttpServer.create(new InetSocketAddress(loopback, gatewayPort), 0);
            gateway.createContext("/", this::answerGateway);
            gateway.start();
            for (Shard shard : shards.values()) {
                shard.listener = new ServerSocket(shard.port, 50, loopback);
                Thread accept = new Thread(() -> acceptLoop(shard), "game-server-" + shard.id);
                accept.setDaemon(true);
                accept.start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        chat = new host.chat.ChatServerStandIn(UUID.randomUUID().toString(), chatPort);
        chatHandlers = host.chat.ChatHandlers.register(this, chat);
        try {
            chat.startAndWait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * Waits (up to half a minute) until the gateway and game server ports are free: a test run
     * starts each test class in a JVM of its own, and the one before may still be shutting down.
     */
    private void awaitFreePorts(InetAddress loopback) {
        int[] ports = {gatewayPort, gatewayPort + 1, gatewayPort + 2};
        for (int i = 0; i < 300; i++) {
            boolean free = true;
            for (int port : ports) {
                if (port == 0) {
                    continue;
                }
                try (ServerSocket probe = new ServerSocket(port, 1, loopback)) {
                    probe.setReuseAddress(true);
                } catch (IOException inUse) {
                    free = false;
                }
            }
            if (free) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized void stop() {
        if (gateway != null) {
            gateway.stop(0);
            gateway = null;
        }
        for (Shard shard : shards.values()) {
            try {
                if (shard.listener != null) {
                    shard.listener.close();
                }
            } catch (IOException e) {
            }
            shard.listener = null;
        }
        for (GameConnection connection : new ArrayList<>(connections)) {
            connection.close();
        }
        if (chat != null) {
            try {
                chat.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                // the socket is being closed anyway
            }
            chat = null;
        }
    }

    private void acceptLoop(Shard shard) {
        ServerSocket listener = shard.listener;
        while (listener != null && !listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                GameConnection connection = new GameConnection(this, shard, socket, privateKey, keyBytes);
                synchronized (this) {
                    connections.add(connection);
                }
                Thread thread = new Thread(connection, "game-connection-" + shard.id);
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    synchronized void closed(GameConnection connection) {
        connections.remove(connection);
    }

    /** Answers one request of a game connection: "resp" with the result, "excp" with the error. */
    void answer(GameConnection connection, String name, String value) {
        String reply;
        String kind = "resp";
        try {
            reply = JsonSerializer.toJson(call(new Request(name, value, connection)), VERSION);
        } catch (GameException e) {
            kind = "excp";
            reply = errorJson(e);
        }
        connection.send(kind, reply);
    }

    /**
     * Runs a request as a player whose device is not connected would send it (a second player's
     * moves in a test or at the console), answered as for a connection.
     */
    public Object request(Player player, String name, Object... values) {
        Request request = new Request(name, JsonSerializer.toJson(values, VERSION), null);
        request.as = player;
        return call(request);
    }

    private void answerGateway(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String value = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            body = JsonSerializer.toJson(call(new Request(name, value, null)), VERSION).getBytes(StandardCharsets.UTF_8);
        } catch (GameException e) {
            status = 500;
            body = errorJson(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object call(Request request) {
        Handler handler = handlers.get(request.name);
        if (handler == null) {
            System.err.println("[game server stand-in] no handler for " + request.name);
            throw ErrorCode.SERVER_INVALID_OPERATION.toException();
        }
        try {
            return handler.handle(request);
        } catch (GameException e) {
            throw e;
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            throw ErrorCode.SERVER_GENERAL.toException();
        }
    }

    private static String errorJson(GameException e) {
        HashMap<String, Integer> error = new HashMap<>();
        error.put("LogicalException", e.getErrorCode().getCode());
        return JsonSerializer.toJson(error, VERSION);
    }

    /** Sends a message the client did not ask for (mail, alliance events...) to a player online. */
    public synchronized void push(Player player, String name, Object value) {
        for (GameConnection connection : connections) {
            if (connection.player == player) {
                connection.send(name, JsonSerializer.toJson(value, VERSION));
            }
        }
    }

    // ---- state

    public Account newAccount() {
        Account account = new Account(UUID.randomUUID().toString());
        accounts.put(account.token, account);
        return account;
    }

    public Account account(String token) {
        return accounts.get(token);
    }

    public Player newPlayer(Account account, Shard shard) throws Exception {
        int id = nextPlayerId++;
        JsonValue template = new JsonReader().parse(new FileHandle(new File("stubs/host/host/server/newPlayer.json")));
        template.get("_id").set(id, null);
        template.get("t").set(now(), null);
        template.get("g").get("name").set("Lord" + id);
        template.get("pref").addChild("fte", new JsonValue(firstTimeExperience));
        // the start's house (its population houses the troops a new player trains) yields from now
        for (JsonValue field : template.get("city").get("rb")) {
            field.addChild("ut", new JsonValue(now()));
        }
        if (firstTimeExperience) {
            // the tutorial's speed-up: the lightest beer, which its fortress step has the player use
            template.get("it").get("item").addChild("1", new JsonValue(1));
            // and the barracks and hero hall where it trains troops and recruits a hero
            template.get("city").get("bldg").addChild(String.valueOf(CityField.findByBuildingType(CityBuildingType.BARRACK).getId()), new JsonValue(Building.fromTypeAndLevel(CityBuildingType.BARRACK, 1).getId()));
            template.get("city").get("bldg").addChild(String.valueOf(CityField.findByBuildingType(CityBuildingType.KNIGHT_HALL).getId()), new JsonValue(Building.fromTypeAndLevel(CityBuildingType.KNIGHT_HALL, 1).getId()));
            // and the muster field whose legion the world part sends (one troop a hero)
            template.get("city").get("bldg").addChild(String.valueOf(CityField.findByBuildingType(CityBuildingType.MUSTER_FIELD).getId()), new JsonValue(Building.fromTypeAndLevel(CityBuildingType.MUSTER_FIELD, 1).getId()));
        }
        PlayerState state = JsonSerializer.fromJson(template.toJson(JsonWriterType.json), PlayerState.class);
        state.linkAll();
        Player player = new Player(id, account, shard, state);
        account.players.put(shard.id, player);
        shard.players.put(id, player);
        WorldHandlers.placeCity(player);
        if (newPlayerSetUp != null) {
            newPlayerSetUp.accept(player);
        }
        return player;
    }

    /** Another player on a server, with an account of its own (a second device's player). */
    public Player addPlayer(Shard shard) throws Exception {
        return newPlayer(newAccount(), shard);
    }

    /**
     * The other players of otherPlayers.json (the console starts with them), on the server new players go to: each a new
     * player with its name, comment, buildings and troops at home; an alliance founded or an open one joined by the alliance requests.
     */
    public void addOtherPlayers() throws Exception {
        // the shared models log each change they make; the server's log is quiet (the game sets its own at its start)
        com.belrivio.badger.common.model.event.EventLogger.setListener(new com.belrivio.badger.listener.EmptyModelListener());
        Map<String, Integer> alliances = new HashMap<>();
        Map<String, Player> named = new HashMap<>();
        for (JsonValue entry : new JsonReader().parse(new FileHandle(new File("stubs/host/host/server/otherPlayers.json")))) {
            Player player = addPlayer(recommended());
            player.state.getGame().setPlayerName(entry.getString("name"));
            player.state.getGame().setComment(entry.getString("comment"));
            named.put(entry.getString("name"), player);
            for (JsonValue building : entry.get("buildings")) {
                CityBuildingType type = CityBuildingType.valueOf(building.name);
                player.state.getCity().putBuilding(CityField.findByBuildingType(type).getId(), Building.fromTypeAndLevel(type, building.asInt()));
            }
            for (JsonValue troop : entry.get("troops")) {
                player.state.getArmy().addTroops(com.belrivio.badger.common.model.TroopType.valueOf(troop.name), troop.asInt());
            }
            for (JsonValue hero = entry.has("heroes") ? entry.get("heroes").child : null; hero != null; hero = hero.next) {
                player.state.getArmy().addHero(new com.belrivio.badger.common.model.modifier.Hero(player.state.getArmy().getHeroes().size() + 1, hero.asInt()));
            }
            player.state.getGame().updatePower();
            JsonValue alliance = entry.get("alliance");
            if (alliance != null) {
                com.belrivio.badger.common.model.alliance.Alliance made = (com.belrivio.badger.common.model.alliance.Alliance) request(player, "alliance/create",
                        alliance.getString("name"), alliance.getString("alias"), alliance.getString("description"), alliance.getBoolean("open"), alliance.getInt("badge"));
                alliances.put(made.getName(), made.getId());
                if (alliance.has("holds")) {
                    // the region whose capital it has taken (its members may march on the capitals beside it)
                    WorldHandlers.World world = WorldHandlers.world(player.shard);
                    world.conquerors[alliance.getInt("holds")] = made.getId();
                    world.conquestVersion++;
                    world.rounds[alliance.getInt("holds")]++;
                    world.conquered.put(alliance.getInt("holds"), made);
                    made.addUpgradeProgress(alliance.getInt("holds"), now());
                }
            }
            if (entry.has("joins")) {
                request(player, "alliance/join", alliances.get(entry.getString("joins")));
            }
            if (entry.has("asks")) {
                // its battle station asks the alliance for troops (for the request's half hour)
                request(player, "alliance/requestReinforcement", entry.getString("asks"));
            }
            if (entry.has("helps")) {
                // it answers an ally's request by the alliance's troop send (alliance/supportTroops): its troop kind, the count the request asks
                Player ally = named.get(entry.get("helps").getString("name"));
                int amount = WorldHandlers.alliance(this, ally).getMember(ally.id).getReinforceAmount();
                request(player, "alliance/supportTroops", ally.id,
                        com.belrivio.badger.common.model.TroopType.valueOf(entry.get("helps").getString("troop")).getTroopBaseId(), amount);
            }
        }
    }

    /**
     * The console's "server attack": the named player marches on the city of the player connected last (march/begin), each
     * of its idle heroes, as many as its muster field lets march, leading as many troops of the hero's kind as a battalion
     * takes; the world clock fights the battle when the march arrives. Answers when it arrives (seconds from now).
     */
    public synchronized int attack(String name) throws Exception {
        Player target = null;
        for (GameConnection connection : connections) {
            target = connection.player != null ? connection.player : target;
        }
        for (Player attacker : target == null ? new ArrayList<Player>() : target.shard.players.values()) {
            if (attacker != target && attacker.state.getGame().getPlayerName().equalsIgnoreCase(name)) {
                PlayerState state = WorldHandlers.live(attacker);
                List<Integer> heroes = new ArrayList<>();
                List<Integer> troops = new ArrayList<>();
                for (com.belrivio.badger.common.model.modifier.Hero hero : state.getArmy().getHeroes()) {
                    int count = Math.min(state.getMarches().getBattalionSize(hero), state.getArmy().getTroopCountForType(hero.getData().getType()));
                    if (hero.isIdle() && count > 0 && heroes.size() < state.getMarches().getMusterLimit()) {
                        heroes.add(hero.getHeroId());
                        troops.add(count);
                    }
                }
                int city = target.state.getCity().getTileId();
                com.belrivio.badger.common.model.map.tile.Tile tile = WorldHandlers.tile(WorldHandlers.world(target.shard),
                        com.belrivio.badger.common.model.map.tile.Tile.unpackX(city), com.belrivio.badger.common.model.map.tile.Tile.unpackY(city));
                request(attacker, "march/begin", new com.belrivio.badger.common.model.army.MarchData(city, tile.getDataId(), 0,
                        heroes.stream().mapToInt(Integer::intValue).toArray(), troops.stream().mapToInt(Integer::intValue).toArray(), new ArrayList<>()));
                List<com.belrivio.badger.common.model.army.March> marches = new ArrayList<>(state.getMarches().getAllMarches());
                return marches.get(marches.size() - 1).getEndTime() - WorldHandlers.world(target.shard).now();
            }
        }
        throw ErrorCode.USER_NOT_EXIST.toException();
    }

    /**
     * The console's "server support": the named player sends silver to the player connected last, as the alliance's help at
     * the market (alliance/supportResource, by its rules: both in one alliance, the player's request still open, up to its rest).
     */
    public synchronized void support(String name, int silver) {
        Player target = null;
        for (GameConnection connection : connections) {
            target = connection.player != null ? connection.player : target;
        }
        for (Player sender : target == null ? new ArrayList<Player>() : target.shard.players.values()) {
            if (sender != target && sender.state.getGame().getPlayerName().equalsIgnoreCase(name)) {
                request(sender, "alliance/supportResource", target.id, new com.belrivio.badger.common.model.Resources(0, 0, 0, 0, silver));
                return;
            }
        }
        throw ErrorCode.USER_NOT_EXIST.toException();
    }

    public Player player(int id) {
        for (Shard shard : shards.values()) {
            Player player = shard.players.get(id);
            if (player != null) {
                return player;
            }
        }
        return null;
    }

    /** As the client reads ServerInfo.isHugeServer: a server this full takes no new players. */
    static final int FULL = 12000;

    static boolean isFull(Shard shard) {
        return shard.players.size() >= FULL;
    }

    ServerInfo info(Shard shard) throws Exception {
        HashMap<String, Integer> population = new HashMap<>();
        population.put("p", shard.players.size());
        ServerInfo info = JsonSerializer.fromJson(JsonSerializer.toJson(population, VERSION), ServerInfo.class);
        info.serverId = shard.id;
        info.title = shard.title;
        info.otherCount = shard.openedAt;
        info.ipAddress = address;
        info.portNumber = shard.port;
        return info;
    }

    /** The server new players are sent to: the newest one open to them. */
    public Shard recommended() {
        Shard best = null;
        for (Shard shard : shards.values()) {
            if (!isFull(shard) && (best == null || shard.openedAt > best.openedAt)) {
                best = shard;
            }
        }
        return best;
    }

    public Shard shard(int id) {
        return shards.get(id);
    }

    /** The data files the stand-in serves, under src/main/assets. */
    File assetFile(String path) {
        return new File(ASSETS + path);
    }

    public static void main(String[] args) throws Exception {
        GameServerStandIn server = new GameServerStandIn().start();
        System.out.println("game server stand-in: gateway http://" + server.address + ":" + server.gatewayPort);
        Thread.currentThread().join();
    }
}
