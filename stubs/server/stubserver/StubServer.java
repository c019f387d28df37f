/*
 * Stand-in, on this machine, for the services the app calls: the track API (/tracks), the
 * suggestion service (/search) and the store pages (/store/apps/details), all answered from a
 * catalogue file, and the artwork images that its tracks name (/artwork/...). It listens on
 * loopback at a free port; useForApp points the app's ApiFactory at it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class StubServer {
    static final Locale TURKISH = new Locale("tr");

    private final File catalogue;
    private final HttpServer server;

    public StubServer(File catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public StubServer useForApp() {
        for (String setting : new String[] {"sltnm.store.url", "sltnm.track.url", "sltnm.suggest.url"}) {
            System.setProperty(setting, url());
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(catalogue.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        if (path.equals("/tracks")) {
            String q = lower(query.getOrDefault("q", ""));
            int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
            JsonArray found = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("tracks")) {
                JsonObject track = element.getAsJsonObject();
                String artist = track.getAsJsonObject("user").get("username").getAsString();
                if (found.size() < limit && (lower(title(track)).contains(q) || lower(artist).contains(q))) {
                    absolute(track, "stream_url");
                    absolute(track, "artwork_url");
                    found.add(track);
                }
            }
            send(exchange, 200, "application/json; charset=UTF-8", found.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/search")) {
            // The suggestion format: ["typed text",["suggestion",...]].
            String q = query.getOrDefault("q", "");
            JsonArray words = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("tracks")) {
                String title = title(element.getAsJsonObject());
                if (lower(title).startsWith(lower(q))) words.add(new JsonPrimitive(title));
            }
            JsonArray answer = new JsonArray();
            answer.add(new JsonPrimitive(q));
            answer.add(words);
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/store/apps/details") && data.getAsJsonObject("apps").has(query.getOrDefault("id", ""))) {
            String version = data.getAsJsonObject("apps").get(query.get("id")).getAsString();
            // The page holds only the element that carries the version, far less than a real store
            // details page.
            String page = "<html><body><div class=\"content\" itemprop=\"softwareVersion\"> " + version
                    + " </div></body></html>";
            send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/artwork/")) {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            // Every artwork path gets the same plain one-colour 32×32 PNG, whatever image the path
            // names.
            for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, 0x1565C0);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void absolute(JsonObject track, String field) {
        JsonElement value = track.get(field);
        if (value != null && !value.isJsonNull() && value.getAsString().startsWith("/")) {
            track.addProperty(field, url() + value.getAsString());
        }
    }

    private static String title(JsonObject track) {
        return track.get("title").getAsString();
    }

    private static String lower(String text) {
        return text.toLowerCase(TURKISH);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
