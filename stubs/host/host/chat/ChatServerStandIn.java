package host.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the chat service on loopback: the Pusher protocol that pusher-java-client speaks
 * (connection, public, private and presence channels, events, ping), on a WebSocket server.
 * Private and presence subscriptions carry the signature that {@link #authorize} gives the game
 * server stand-in for its chat/authorize answer; the game server publishes chat with {@link #publish}.
 */
public class ChatServerStandIn extends WebSocketServer {
    /** The secret the signatures are made with; only this stand-in and its game server know it. */
    private final byte[] secret;
    private final AtomicLong socketIds = new AtomicLong(1000);

    /** One client connection: its socket id, app key and subscriptions. */
    static final class Client {
        final String socketId;
        final String key;
        final Map<String, String> channels = new LinkedHashMap<>();

        Client(String socketId, String key) {
            this.socketId = socketId;
            this.key = key;
        }
    }

    private final Map<WebSocket, Client> clients = new HashMap<>();

    public ChatServerStandIn(String secret) {
        this(secret, 0);
    }

    /** On the port given (0: any free port). */
    public ChatServerStandIn(String secret, int port) {
        super(new InetSocketAddress("127.0.0.1", port == 0 ? freePort() : port));
        this.secret = secret.getBytes(StandardCharsets.UTF_8);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts listening and waits until the socket takes connections. */
    public ChatServerStandIn startAndWait() throws InterruptedException {
        start();
        for (int i = 0; i < 200; i++) {
            try (Socket probe = new Socket("127.0.0.1", getPort())) {
                return this;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("chat stand-in did not start");
    }

    /**
     * Stops as WebSocketServer does, then closes its selector: the listening channel it closed on
     * the way out stays registered there, and keeps the port (so the next stand-in on the same
     * port fails to bind) until the selector lets go of it.
     */
    @Override
    public void stop(int timeout) throws InterruptedException {
        super.stop(timeout);
        try {
            java.lang.reflect.Field field = WebSocketServer.class.getDeclaredField("selector");
            field.setAccessible(true);
            java.nio.channels.Selector selector = (java.nio.channels.Selector) field.get(this);
            if (selector != null) {
                selector.close();
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the game server's side

    /**
     * The JSON an Authorizer hands to the client for a private or presence channel: the key and
     * the signature of socket id, channel (and, for presence, the member data).
     */
    public String authorize(String key, String channel, String socketId, int userId, String userName) {
        JsonObject answer = new JsonObject();
        String data = null;
        if (channel.startsWith("presence-")) {
            JsonObject member = new JsonObject();
            member.addProperty("user_id", String.valueOf(userId));
            JsonObject info = new JsonObject();
            info.addProperty("name", userName);
            member.add("user_info", info);
            data = member.toString();
            answer.addProperty("channel_data", data);
        }
        answer.addProperty("auth", key + ":" + sign(socketId, channel, data));
        return answer.toString();
    }

    /**
     * Sends one event to every subscriber of the channel but the socket given (the sender, which
     * shows its own message already). Returns how many clients it reached.
     */
    public int publish(String channel, String event, String data, String exceptSocketId) {
        synchronized (clients) {
            int reached = 0;
            for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
                Client client = entry.getValue();
                if (client.channels.containsKey(channel) && !client.socketId.equals(exceptSocketId)) {
                    entry.getKey().send(message(event, channel, data));
                    reached++;
                }
            }
            return reached;
        }
    }

    /** The user ids subscribed to a presence channel. */
    public List<String> members(String channel) {
        synchronized (clients) {
            List<String> ids = new ArrayList<>();
            for (Client client : clients.values()) {
                String member = client.channels.get(channel);
                if (member != null && !ids.contains(member)) {
                    ids.add(member);
                }
            }
            return ids;
        }
    }

    // ---- the protocol

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (clients) {
            // the path is /app/<key>?client=...&protocol=...
            String path = handshake.getResourceDescriptor();
            int at = path.indexOf("/app/");
            if (at < 0) {
                conn.send(error(4001, "Application does not exist"));
                conn.close();
                return;
            }
            String key = path.substring(at + 5);
            int query = key.indexOf('?');
            if (query >= 0) {
                key = key.substring(0, query);
            }
            Client client = new Client(socketIds.incrementAndGet() + "." + socketIds.incrementAndGet(), key);
            clients.put(conn, client);
            JsonObject data = new JsonObject();
            data.addProperty("socket_id", client.socketId);
            data.addProperty("activity_timeout", 120);
            conn.send(message("pusher:connection_established", null, data.toString()));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (clients) {
            Client client = clients.remove(conn);
            if (client != null) {
                for (Map.Entry<String, String> channel : client.channels.entrySet()) {
                    memberLeft(channel.getKey(), channel.getValue());
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (clients) {
            Client client = clients.get(conn);
            if (client == null) {
                return;
            }
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String event = message.get("event").getAsString();
            JsonObject data = dataOf(message.get("data"));
            switch (event) {
                case "pusher:ping":
                    conn.send(message("pusher:pong", null, "{}"));
                    break;
                case "pusher:subscribe":
                    subscribe(conn, client, data);
                    break;
                case "pusher:unsubscribe": {
                    String channel = data.get("channel").getAsString();
                    String member = client.channels.remove(channel);
                    memberLeft(channel, member);
                    break;
                }
                default:
                    // client events are not enabled for this app
                    conn.send(error(4301, "Client events are not enabled"));
            }
        }
    }

    private void subscribe(WebSocket conn, Client client, JsonObject data) {
        String channel = data.get("channel").getAsString();
        boolean presence = channel.startsWith("presence-");
        String member = "";
        if (presence || channel.startsWith("private-")) {
            String channelData = data.has("channel_data") ? data.get("channel_data").getAsString() : null;
            String auth = data.has("auth") ? data.get("auth").getAsString() : "";
            if (!auth.equals(client.key + ":" + sign(client.socketId, channel, presence ? channelData : null))) {
                JsonObject failure = new JsonObject();
                failure.addProperty("type", "AuthError");
                failure.addProperty("error", "Invalid signature for " + channel);
                conn.send(message("pusher:subscription_error", channel, failure.toString()));
                return;
            }
            if (presence) {
                member = JsonParser.parseString(channelData).getAsJsonObject().get("user_id").getAsString();
            }
        }
        boolean newMember = presence && !members(channel).contains(member);
        client.channels.put(channel, member);

        String succeeded = "{}";
        if (presence) {
            JsonObject hash = new JsonObject();
            for (String id : members(channel)) {
                hash.add(id, new JsonObject());
            }
            JsonObject body = new JsonObject();
            body.add("ids", JsonParser.parseString(new com.google.gson.Gson().toJson(members(channel))));
            body.add("hash", hash);
            body.addProperty("count", hash.size());
            JsonObject wrapper = new JsonObject();
            wrapper.add("presence", body);
            succeeded = wrapper.toString();
        }
        conn.send(message("pusher_internal:subscription_succeeded", channel, succeeded));
        if (newMember) {
            JsonObject added = new JsonObject();
            added.addProperty("user_id", member);
            added.add("user_info", new JsonObject());
            broadcastExcept(conn, channel, "pusher_internal:member_added", added.toString());
        }
    }

    private void memberLeft(String channel, String member) {
        if (channel != null && channel.startsWith("presence-") && member != null && !members(channel).contains(member)) {
            JsonObject removed = new JsonObject();
            removed.addProperty("user_id", member);
            broadcastExcept(null, channel, "pusher_internal:member_removed", removed.toString());
        }
    }

    private void broadcastExcept(WebSocket except, String channel, String event, String data) {
        for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
            if (entry.getKey() != except && entry.getValue().channels.containsKey(channel)) {
                entry.getKey().send(message(event, channel, data));
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // a broken connection closes and onClose drops it
    }

    // ---- wire format

    /** data arrives as an object or as a string holding one */
    private static JsonObject dataOf(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return new JsonObject();
        }
        if (data.isJsonPrimitive()) {
            return JsonParser.parseString(data.getAsString()).getAsJsonObject();
        }
        return data.getAsJsonObject();
    }

    /** An event as Pusher sends it: data is always a string. */
    static String message(String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        return message.toString();
    }

    private static String error(int code, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", text);
        return message("pusher:error", null, data.toString());
    }

    private String sign(String socketId, String channel, String channelData) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            String signed = socketId + ":" + channel + (channelData == null ? "" : ":" + channelData);
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
