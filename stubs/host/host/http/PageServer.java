package host.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The sign-in SDK's page server on loopback: the text of each term (GET /term/text/{id}) and its page
 * (GET /term/{id}; a page number that is no term, as the e-mail sign-up's terms link, shows all the
 * terms), read from the service data the app ships (src/main/res/raw/toy_service.json).
 */
public class PageServer {
    private final HttpServer server;
    private final JSONObject service;

    public PageServer() throws IOException, JSONException {
        service = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/res/raw/toy_service.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/term/", this::term);
        server.start();
    }

    /** Base address, without a trailing slash, as the SDK's page server setting is written. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void term(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder all = new StringBuilder();
        try {
            JSONArray terms = service.getJSONArray("terms");
            for (int i = 0; i < terms.length(); i++) {
                JSONObject t = terms.getJSONObject(i);
                all.append("<h2>").append(t.getString("title")).append("</h2><p>").append(t.getString("contents")).append("</p>");
                if (String.valueOf(t.getInt("termID")).equals(id)) {
                    reply(ex, 200, "<html><head><title>" + t.getString("title") + "</title></head><body><p>"
                            + t.getString("contents") + "</p></body></html>");
                    return;
                }
            }
            if (!path.startsWith("/term/text/")) {
                reply(ex, 200, "<html><head><title>Terms</title></head><body>" + all + "</body></html>");
                return;
            }
            reply(ex, 404, "<html><body>No such term.</body></html>");
        } catch (JSONException e) {
            reply(ex, 500, e.getMessage());
        }
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
