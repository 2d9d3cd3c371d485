package host.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kr.co.callalin.npaccount.stats.NPMapWrapper;

/**
 * The analytics service on loopback: it hands out the current remote configuration
 * (GET /api/config), signs device ids (POST /api/create_sig) and takes event batches
 * (POST /api/raw), as the analytics SDK in com.sdk.signal and com.talmetec calls them.
 */
public class AnalyticsServer {
    private final HttpServer server;
    private volatile String config;
    private volatile int rawStatus = 200;
    private volatile int refused;
    private final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> signedDevices = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> configRequests = Collections.synchronizedList(new ArrayList<String>());

    public AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::route);
        server.start();
    }

    /** Base address of this server, ending with a slash as the SDK's settings expect. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The sign-in SDK's own analytics settings at this version, with its servers on this stand-in. */
    public String config(String version) throws Exception {
        Field f = NPMapWrapper.class.getDeclaredField("nxsignalConfig");
        f.setAccessible(true);
        JSONObject c = new JSONObject((String) f.get(null));
        JSONObject settings = c.getJSONObject("analytics_configuration");
        for (String key : new String[] {"api_server_url", "config_server_url"}) {
            settings.put(key, new JSONObject().put("prod", url()).put("dev", url()).put("stage", url()));
        }
        settings.put("config_version", version);
        return c.toString();
    }

    /** Stores the settings as an earlier run of the app left them; the start of the SDK's store files' paths. */
    public static String storeConfig(File filesDir, String config) throws IOException {
        String store = new File(filesDir, "NxStorage").getPath();
        Files.write(new File(store + ".NxConfigurationManagerStorageFile").toPath(), config.getBytes(StandardCharsets.UTF_8));
        log("the device's analytics store: " + store + ".NxConfigurationManagerStorageFile (its settings), "
                + store + ".NxEvents.json (the events queued and in flight)");
        return store;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /** A status other than 200 makes the event endpoint refuse batches with it, as an overloaded service does. */
    public void setRawStatus(int status) {
        this.rawStatus = status;
    }

    public int refusedBatches() {
        return refused;
    }

    public List<JSONObject> batches() {
        return new ArrayList<>(batches);
    }

    public List<String> signedDevices() {
        return new ArrayList<>(signedDevices);
    }

    public List<String> configRequests() {
        return new ArrayList<>(configRequests);
    }

    public void stop() {
        server.stop(0);
    }

    /** Like the web servers in front of the service, repeated slashes in a path count as one. */
    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
        if (path.equals("/api/config")) {
            config(ex);
        } else if (path.equals("/api/create_sig")) {
            sign(ex);
        } else if (path.equals("/api/raw")) {
            raw(ex);
        } else {
            reply(ex, 404, "no such page");
        }
    }

    /** 204 when the device already has this version, else the configuration. */
    private void config(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        Map<String, String> q = query(uri.contains("?") ? uri.substring(uri.indexOf('?') + 1) : null);
        configRequests.add(q.get("current_version"));
        String current = config;
        if (current == null) {
            reply(ex, 404, "no configuration");
            return;
        }
        try {
            String version = new JSONObject(current).getJSONObject("analytics_configuration").getString("config_version");
            log("remote configuration read by a device at version " + q.get("current_version")
                    + (version.equals(q.get("current_version")) ? ": up to date" : ": answered version " + version));
            if (version.equals(q.get("current_version"))) {
                ex.sendResponseHeaders(204, -1);
                ex.close();
            } else {
                reply(ex, 200, current);
            }
        } catch (JSONException e) {
            reply(ex, 500, e.getMessage());
        }
    }

    /** The signature is an HMAC of the device id keyed by the app's api key. */
    private void sign(HttpExchange ex) throws IOException {
        try {
            JSONObject body = new JSONObject(body(ex));
            String key = body.optString("api_key", "");
            String device = body.optString("nexon_device_id", "");
            if (key.isEmpty() || device.isEmpty()) {
                reply(ex, 400, "api_key and nexon_device_id are required");
                return;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sig = new StringBuilder();
            for (byte b : mac.doFinal(device.getBytes(StandardCharsets.UTF_8))) {
                sig.append(String.format("%02x", b));
            }
            signedDevices.add(device);
            log("device " + device + " signed");
            reply(ex, 200, new JSONObject().put("sig", sig.toString()).toString());
        } catch (JSONException | java.security.GeneralSecurityException e) {
            reply(ex, 400, e.getMessage());
        }
    }

    /** Keeps a batch that names its app and environment and carries an event list. */
    private void raw(HttpExchange ex) throws IOException {
        if (rawStatus != 200) {
            refused++;
            log("a batch of events refused (" + rawStatus + ")");
            reply(ex, rawStatus, "service unavailable");
            return;
        }
        try {
            JSONObject batch = new JSONObject(body(ex));
            if (!batch.has("nxa") || !batch.has("nxenv") || !(batch.opt("e") instanceof JSONArray)) {
                reply(ex, 400, "nxa, nxenv and e are required");
                return;
            }
            batches.add(batch);
            List<String> types = new ArrayList<>();
            for (int i = 0; i < batch.getJSONArray("e").length(); i++) {
                types.add(batch.getJSONArray("e").getJSONObject(i).optString("et"));
            }
            log("a batch of " + types.size() + " events stored from app " + batch.get("nxa") + " (" + batch.get("nxenv") + "): " + types);
            reply(ex, 200, "{\"received\":" + batch.getJSONArray("e").length() + "}");
        } catch (JSONException e) {
            reply(ex, 400, e.getMessage());
        }
    }

    /** Each request answered is a line of the output (the console's), so a player sees what the SDK sent. */
    private static void log(String line) {
        System.out.println("analytics server: " + line);
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
