package host.server;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.helpers.LoginUtils;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.Snapshot;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.player.LoginPlatform;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.common.model.server.ServerListResponse;
import com.belrivio.badger.common.model.server.ServerSummary;
import com.belrivio.badger.common.serialization.BadgerUtils;

import host.server.GameServerStandIn.Account;
import host.server.GameServerStandIn.Player;
import host.server.GameServerStandIn.Request;
import host.server.GameServerStandIn.Shard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

/** The requests of the start, from the loading screen into the city, and of the server list. */
class StartHandlers {
    /** Version of every data file the stand-in serves. */
    static final int DATA_VERSION = 1;

    static void register(GameServerStandIn server) {
        // gateway: which game server this user plays on (a new user: the newest open one)
        server.handle("server/getGameServerInfo", r -> {
            String userId = r.getString(1);
            Player player = null;
            if (userId != null && userId.matches("\\d+")) {
                player = server.player(Integer.parseInt(userId));
            }
            Shard shard = player != null ? player.shard : server.recommended();
            return shard == null ? null : server.info(shard);
        });

        // the server clock (milliseconds), moved on as far as "server later" moved it
        server.handle("server/time", r -> System.currentTimeMillis() + GameServerStandIn.later * 1000L);

        // the data files the client has not got in this version: null when the sums agree
        server.handle("server/getDataVersions", r -> {
            HashMap<String, Integer> versions = new HashMap<>();
            File[] files = server.assetFile("data").listFiles();
            int total = 0;
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".json") && !file.getName().equals("_patch.json")) {
                        versions.put("data/" + file.getName(), DATA_VERSION);
                        total += DATA_VERSION;
                    }
                }
            }
            return r.getInt(0) == total ? null : versions;
        });

        // a data file as GameDataLoader.storeData reads it: its size, then the gzipped content
        server.handle("server/getDataFile", r -> {
            String name = r.getString(0);
            if (name == null || !name.startsWith("data/") || name.contains("..") || !server.assetFile(name).isFile()) {
                throw ErrorCode.GENERAL_ARGUMENT.toException();
            }
            byte[] content = Files.readAllBytes(server.assetFile(name).toPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(BadgerUtils.encodeInt(content.length, new byte[4]));
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(content);
            }
            return out.toByteArray();
        });

        // every server, and the ones this account has a player on
        server.handle("server/getWholeServers", r -> {
            Account account = r.player().account;
            ServerListResponse list = new ServerListResponse();
            list.servers = new ArrayList<ServerInfo>();
            list.summaries = new ArrayList<ServerSummary>();
            for (Shard shard : server.shards.values()) {
                list.servers.add(server.info(shard));
                Player player = account.players.get(shard.id);
                if (player != null) {
                    ServerSummary summary = new ServerSummary();
                    summary.serverId = shard.id;
                    // the user id the client enters this server with, "id;name" as LoginUtils reads it
                    summary.title = player.id + ";" + player.state.getGame().getPlayerName();
                    summary.population = player.state.getGame().getLevel();
                    list.summaries.add(summary);
                }
            }
            return list;
        });

        // a new account: (advertisingId, store, appVersion, language, environment, toyId,
        // instanceId, platform login type); answers the token the device logs in with
        server.handle("account/create", r -> {
            // a sign-in member who has an account comes back to it (after a logout, on another device)
            for (Account known : server.accounts.values()) {
                if (known.memberId != 0 && known.memberId == r.getLong(5)) {
                    return known.token;
                }
            }
            Shard shard = r.shard();
            if (GameServerStandIn.isFull(shard)) {
                throw ErrorCode.USER_CANNOT_CREATE_NEW_ACCOUNT.toException();
            }
            Account account = server.newAccount();
            account.language = r.getString(3);
            account.memberId = r.getLong(5);
            account.loginType = r.getInt(7);
            Player player = server.newPlayer(account, shard);
            player.state.getAccount().setProvider(LoginUtils.platformFromId(account.loginType));
            player.state.getAccount().setNpInfo(account.memberId, r.getString(6));
            return account.token;
        });

        // (store, token, client version): the account's player on this server, made on its first
        // entry here
        server.handle("account/login", r -> {
            Account account = server.account(r.getString(1));
            if (account == null) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            Shard shard = r.shard();
            Player player = account.players.get(shard.id);
            if (player == null) {
                if (GameServerStandIn.isFull(shard)) {
                    throw ErrorCode.USER_INVALID_SERVER.toException();
                }
                player = server.newPlayer(account, shard);
                player.state.getAccount().setProvider(LoginUtils.platformFromId(account.loginType));
                player.state.getAccount().setNpInfo(account.memberId, null);
            }
            r.connection.player = player;
            return account.token;
        });

        // the first start of an install, before it has an account
        server.handle("account/firstLaunch", r -> {
            r.shard().firstLaunches++;
            return null;
        });

        server.handle("account/getGameInfo", r -> {
            Player player = r.player();
            player.state.setTime(GameServerStandIn.now());
            Snapshot snapshot = new Snapshot();
            snapshot.state = player.state;
            snapshot.entries = RewardHandlers.carnivals(player.state);
            // a member's alliance, which the client sets on its state
            snapshot.info = player.state.getAlliance().getAlliance();
            return snapshot;
        });

        // (server, member id, key) of the sign-in account this player is now bound to
        server.handle("account/link", r -> {
            Player player = r.player();
            player.account.memberId = r.getLong(1);
            player.account.authKey = r.getString(2);
            player.state.getAccount().setNpInfo(player.account.memberId, player.state.getAccount().getNpaCode());
            // linking is a recommended mission: its bonus, once
            player.state.getPreferences().recommendMission(MissionType.LINK_ACCOUNT);
            return Boolean.TRUE;
        });

        // the sign-in account's (member id, name, platform) as the client knows it
        server.handle("account/setToyInfo", r -> {
            Player player = r.player();
            player.account.memberId = r.getLong(0);
            player.state.getAccount().setProvider(LoginPlatform.fromId(r.getInt(2)));
            player.state.getAccount().setNpInfo(player.account.memberId, player.state.getAccount().getNpaCode());
            return null;
        });

        // the city is on screen: the player is online from now
        server.handle("account/enterGame", r -> {
            r.player().enteredAt = GameServerStandIn.now();
            return null;
        });

        // the chat server's key for this game server
        server.handle("chat/getPusherApiKey", r -> "chat-" + r.player().shard.id);
    }
}
