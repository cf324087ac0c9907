/*
 * Stand-in for every web service the app calls: the app's own area server, the Firebase
 * Realtime Database REST reads, the weather chart images, and the other
 * outside APIs named in res/values/strings.xml.
 * A JDK HttpServer on 127.0.0.1:18089 that answers from the data files in stubs/data/:
 * webcams near a point (Windy webcams API: needs the X-WINDY-API-KEY header), places of a type
 * near a point (Google Places nearby search) and the small placeholder PNG that the weather charts,
 * the thumbnails and the icons point at.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DataServer {

    public static final int PORT = 18089;
    private static final String STARTED = "dataserver.started";
    /** The places search has no radius in its URL; this is the "nearby" it answers for. */
    private static final double PLACES_RADIUS_KM = 10;
    private static HttpServer server;

    private DataServer() {
    }

    /**
     * Starts the server once per JVM; later calls do nothing. Each Robolectric sandbox loads its
     * own copy of this class, so the JVM-wide system property marks the first start.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperty(STARTED) != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", DataServer::handle);
        server.start();
        System.setProperty(STARTED, "true");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/firebase/") && path.endsWith(".json")) {
                body = firebase(path.substring("/firebase/".length(), path.length() - ".json".length()));
            } else if (path.equals("/flightareas")) {
                body = Files.readAllBytes(data("flightareas.json"));
            } else if (path.startsWith("/locations/")) {
                Object sites = json("locations.json").opt(path.substring("/locations/".length()));
                body = (sites == null ? "[]" : sites.toString()).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/charts/") && CHART.matcher(path.substring("/charts/".length())).matches()) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = Files.readAllBytes(data("icon.png"));
            } else if (path.startsWith("/webcams/")) {
                if (exchange.getRequestHeaders().getFirst("X-WINDY-API-KEY") == null) {
                    status = 401;
                    body = "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = webcams(path.substring("/webcams/".length()).split(","));
                }
            } else if (path.equals("/places")) {
                body = places(exchange.getRequestURI().getQuery());
            } else if (path.startsWith("/icons/") && path.endsWith(".png")) {
                body = Files.readAllBytes(data("icon.png"));
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The weather chart images the app asks for: clouds, wind (and the preloaded rain chart). */
    private static final Pattern CHART = Pattern.compile("gfs\\+\\d+\\.png|GFSOPME00_\\d+_27\\.png|Rmgfs\\d+13\\.gif");

    /** A Firebase REST read: the value at the path, or null where nothing is stored. */
    private static byte[] firebase(String path) throws IOException, JSONException {
        Object node = json("firebase.json");
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return String.valueOf(node == null ? "null" : node).getBytes(StandardCharsets.UTF_8);
    }

    /** Windy's nearby webcams: those within <radius> km of <lat>,<lon>, as {"total", "webcams"}. */
    private static byte[] webcams(String[] nearby) throws IOException, JSONException {
        double lat = Double.parseDouble(nearby[0]);
        double lon = Double.parseDouble(nearby[1]);
        double radiusKm = Double.parseDouble(nearby[2]);
        JSONArray all = json("webcams.json").getJSONArray("webcams");
        JSONArray near = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject location = all.getJSONObject(i).getJSONObject("location");
            if (km(lat, lon, location.getDouble("latitude"), location.getDouble("longitude")) <= radiusKm) {
                near.put(all.getJSONObject(i));
            }
        }
        return new JSONObject().put("total", near.length()).put("webcams", near).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Places nearby search: places of the type within PLACES_RADIUS_KM of the location, nearest first. */
    private static byte[] places(String query) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        if (params.get("key") == null || params.get("key").isEmpty()) {
            return answer.put("results", new JSONArray()).put("status", "REQUEST_DENIED").toString().getBytes(StandardCharsets.UTF_8);
        }
        String[] location = params.getOrDefault("location", "").split(",");
        double lat = Double.parseDouble(location[0]);
        double lon = Double.parseDouble(location[1]);
        JSONArray all = json("places.json").getJSONArray("results");
        List<JSONObject> near = new ArrayList<>();
        Map<JSONObject, Double> distance = new HashMap<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject place = all.getJSONObject(i);
            JSONObject at = place.getJSONObject("geometry").getJSONObject("location");
            distance.put(place, km(lat, lon, at.getDouble("lat"), at.getDouble("lng")));
            if (place.getJSONArray("types").toString().contains("\"" + params.get("type") + "\"")
                    && distance.get(place) <= PLACES_RADIUS_KM) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparing(distance::get));
        return answer.put("results", new JSONArray(near)).put("status", near.isEmpty() ? "ZERO_RESULTS" : "OK")
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Path data(String name) {
        return Paths.get("stubs", "data", name);
    }

    static JSONObject json(String name) throws IOException, JSONException {
        return (JSONObject) new JSONTokener(new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8)).nextValue();
    }
}
