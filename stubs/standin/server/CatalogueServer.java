// Stand-in for the app's backend server: a small HTTP server on localhost that answers the app's
// API from the catalogue file stubs/catalogue.json. Ratings are kept in memory only.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class CatalogueServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONArray categories;
    private final JSONArray artists;
    private final List<JSONObject> songs = new ArrayList<>(); // newest id first
    private final Map<String, Float> votes = new HashMap<>();  // "songId/deviceId" -> rating
    private final byte[] png;

    private CatalogueServer(int port) throws IOException, JSONException {
        String path = System.getProperty("catalogue", "stubs/catalogue.json");
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        categories = catalogue.getJSONArray("categories");
        artists = catalogue.getJSONArray("artists");
        JSONArray all = catalogue.getJSONArray("songs");
        for (int i = 0; i < all.length(); i++) songs.add(all.getJSONObject(i));
        songs.sort((a, b) -> Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id")));
        png = solidPng(0x3F51B5);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static CatalogueServer start(int port) {
        try {
            return new CatalogueServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Catalogue server could not start: " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        start(8080);
        System.out.println("Catalogue server on http://localhost:8080/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png);
                return;
            }
            JSONArray reply;
            switch (path) {
                case "/api/latest": reply = songs(s -> true); break;
                case "/api/artists": reply = artists; break;
                case "/api/categories": reply = categories; break;
                case "/api/category_songs": reply = songs(s -> s.optString("cat_id").equals(q.get("cid"))); break;
                case "/api/artist_songs": reply = songs(s -> s.optString("mp3_artist").equals(q.get("artist"))); break;
                case "/api/search": {
                    String text = q.getOrDefault("text", "").toLowerCase(Locale.ROOT);
                    reply = songs(s -> s.optString("mp3_title").toLowerCase(Locale.ROOT).contains(text)
                            || s.optString("mp3_artist").toLowerCase(Locale.ROOT).contains(text));
                    break;
                }
                case "/api/rate": reply = new JSONArray().put(rate(q.get("song_id"), q.get("device_id"), q.get("rate"))); break;
                case "/api/my_rating": {
                    Float r;
                    synchronized (this) { r = votes.get(q.get("song_id") + "/" + q.get("device_id")); }
                    String value = r == null ? "0" : r == r.intValue() ? String.valueOf(r.intValue()) : String.valueOf(r);
                    reply = new JSONArray().put(new JSONObject().put("user_rate", value));
                    break;
                }
                default:
                    send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            byte[] body = new JSONObject().put("ONLINE_MP3", reply).toString().getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (JSONException | RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONArray songs(Predicate<JSONObject> filter) {
        JSONArray out = new JSONArray();
        for (JSONObject s : songs) if (filter.test(s)) out.put(s);
        return out;
    }

    private synchronized JSONObject rate(String songId, String deviceId, String rateText) throws JSONException {
        JSONObject song = null;
        for (JSONObject s : songs) if (s.optString("id").equals(songId)) song = s;
        float rate;
        try {
            rate = Float.parseFloat(rateText);
        } catch (RuntimeException e) {
            rate = 0;
        }
        if (song == null || deviceId == null || deviceId.isEmpty() || !(rate >= 1 && rate <= 5)) {
            return new JSONObject().put("success", "false").put("msg", song == null ? "Unknown song" : "Invalid rating")
                    .put("rate_avg", song == null ? "0" : song.optString("rate_avg"));
        }
        String key = songId + "/" + deviceId;
        if (votes.containsKey(key)) {
            return new JSONObject().put("success", "true").put("msg", "You have already rated this song")
                    .put("rate_avg", song.optString("rate_avg"));
        }
        votes.put(key, rate);
        int total = Integer.parseInt(song.optString("total_rate", "0"));
        float avg = Float.parseFloat(song.optString("rate_avg", "0"));
        String newAvg = String.format(Locale.ROOT, "%.1f", (avg * total + rate) / (total + 1));
        song.put("total_rate", String.valueOf(total + 1)).put("rate_avg", newAvg);
        return new JSONObject().put("success", "true").put("msg", "Thank you for rating").put("rate_avg", newAvg);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] solidPng(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
