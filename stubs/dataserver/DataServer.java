/*
 * Stand-in for every web service the app calls: the app's own area server and the areas' web
 * pages (/areas/<id>.html, a plain HTML page from the area's entry in flightareas.json), the Firebase
 * Realtime Database REST reads, the weather chart images, and the other
 * outside APIs named in res/values/strings.xml.
 * A JDK HttpServer on 127.0.0.1:18089 that answers from the data files in stubs/data/:
 * webcams near a point (Windy webcams API: needs the X-WINDY-API-KEY header), places of a type
 * near a point (Google Places nearby search) and the small placeholder PNG that the weather charts,
 * the thumbnails and the icons point at. The weather forecast (Visual Crossing timeline) has no
 * data file: it is computed for the asked place and number of days from plain formulas of
 * latitude, day of year and hour.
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
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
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
            } else if (path.startsWith("/areas/") && path.endsWith(".html")) {
                body = areaPage(path.substring("/areas/".length(), path.length() - ".html".length()));
                if (body == null) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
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
            } else if (path.startsWith("/forecast/")) {
                Map<String, String> params = query(exchange.getRequestURI().getQuery());
                if (params.get("key") == null || params.get("key").isEmpty()) {
                    status = 401;
                    body = "No API key or session found".getBytes(StandardCharsets.UTF_8);
                } else {
                    String[] at = path.substring("/forecast/".length()).split(",");
                    body = forecast(Double.parseDouble(at[0]), Double.parseDouble(at[1]), Integer.parseInt(params.get("days")));
                }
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

    /**
     * A Firebase REST read: the value at the path, or null where nothing is stored. The data file
     * is static, but the thermals forecast is keyed by date (yyyy-MM-dd, from today on, as the app
     * counts its day boxes); such keys are written "today+N" in the file and answered as the date N
     * days after the moment of the request.
     */
    private static byte[] firebase(String path) throws IOException, JSONException {
        Object node = json("firebase.json");
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        long now = System.currentTimeMillis();
        Matcher day = Pattern.compile("\"today\\+(\\d+)\"").matcher(String.valueOf(node == null ? "null" : node));
        StringBuffer body = new StringBuffer();
        while (day.find()) {
            Date date = new Date(now + Long.parseLong(day.group(1)) * 86400000L);
            day.appendReplacement(body, "\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + "\"");
        }
        day.appendTail(body);
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The web page of the area with this id in flightareas.json, or null for an id it does not hold. */
    private static byte[] areaPage(String id) throws IOException, JSONException {
        JSONArray areas = new JSONArray(new String(Files.readAllBytes(data("flightareas.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.getJSONObject(i);
            if (area.getString("id").equals(id)) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(area.getString("name"))
                        + "</title></head><body><h1>" + html(area.getString("name")) + "</h1><p>"
                        + html(area.getString("city")) + ", " + html(area.getString("country")) + "</p><p>"
                        + html(area.getString("description")) + "</p><p>Requirements: "
                        + html(area.getString("requirements")) + "</p></body></html>";
                return page.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
        Map<String, String> params = query(query);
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

    private static Map<String, String> query(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * A Visual Crossing timeline answer for <days> days from today: the place's time zone (whole
     * hours from the longitude), per day the sunrise and sunset of the latitude and day of year,
     * and 24 hourly forecasts. Each day gets one of four weathers by day of year and latitude:
     * 0 fair and calm, 1 breezy and half cloudy, 2 afternoon showers, 3 windy with strong gusts.
     */
    private static byte[] forecast(double lat, double lon, int days) throws JSONException {
        int tzHours = (int) Math.round(lon / 15);
        ZoneOffset zone = ZoneOffset.ofHours(tzHours);
        String timezone = tzHours == 0 ? "Etc/GMT" : "Etc/GMT" + (tzHours > 0 ? "-" : "+") + Math.abs(tzHours);
        JSONArray dayList = new JSONArray();
        LocalDate today = LocalDate.now(zone);
        for (int d = 0; d < days; d++) {
            LocalDate date = today.plusDays(d);
            long midnight = date.atStartOfDay(zone).toEpochSecond();
            int n = date.getDayOfYear();
            double declination = 23.44 * Math.sin(2 * Math.PI * (284 + n) / 365);
            double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination));
            double dayLength = 2 * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15;
            double solarNoon = 12 + (tzHours * 15 - lon) / 15;
            long sunrise = midnight + Math.round((solarNoon - dayLength / 2) * 3600);
            long sunset = midnight + Math.round((solarNoon + dayLength / 2) * 3600);
            double uvMax = Math.max(0, 12 * Math.cos(Math.toRadians(lat - declination)));
            int kind = (int) ((n + Math.round(Math.abs(lat))) % 4);
            int[] wind = {6, 15, 12, 30};
            int[] gust = {3, 10, 14, 18};
            int[] cloud = {10, 45, 75, 35};
            int[] spread = {15, 8, 3, 11};
            String[] text = {"Clear conditions throughout the day.", "Partly cloudy throughout the day.",
                    "Partly cloudy with afternoon rain.", "Clearing in the afternoon with strong winds."};
            JSONArray hours = new JSONArray();
            double tempSum = 0, precipSum = 0, windMax = 0, gustMax = 0, uvDay = 0;
            for (int h = 0; h < 24; h++) {
                double temp = 28 - 0.35 * Math.abs(lat) + 4 * Math.sin(2 * Math.PI * (h - 9) / 24) - kind;
                double speed = wind[kind] + 3 * Math.sin(2 * Math.PI * h / 24);
                double clouds = Math.max(0, Math.min(100, cloud[kind] + 10 * Math.sin(2 * Math.PI * (h - 8) / 24)));
                double precip = kind == 2 && h >= 13 && h <= 18 ? 0.2 * (h - 12) : 0;
                double uv = h > 6 && h < 18 ? Math.round(uvMax * Math.sin(Math.PI * (h - 6) / 12) * (1 - clouds / 150)) : 0;
                tempSum += temp;
                precipSum += precip;
                windMax = Math.max(windMax, speed);
                gustMax = Math.max(gustMax, speed + gust[kind]);
                uvDay = Math.max(uvDay, uv);
                hours.put(new JSONObject().put("datetime", String.format(Locale.ROOT, "%02d:00:00", h))
                        .put("datetimeEpoch", midnight + h * 3600L).put("temp", round1(temp)).put("dew", round1(temp - spread[kind]))
                        .put("humidity", 100 - 5 * spread[kind]).put("precip", round1(precip)).put("precipprob", precip > 0 ? 75 : Math.round(clouds / 4))
                        .put("snow", temp <= 0 ? round1(precip) : 0).put("windspeed", round1(speed)).put("windgust", round1(speed + gust[kind]))
                        .put("winddir", (180 + 45 * kind + 2 * h) % 360).put("pressure", 1018 - 4 * kind).put("visibility", 24 - 3 * kind)
                        .put("cloudcover", round1(clouds)).put("uvindex", uv).put("solarradiation", uv * 90)
                        .put("severerisk", kind == 2 ? 35 : 5).put("conditions", text[kind]).put("description", text[kind]).put("source", "fcst"));
            }
            dayList.put(new JSONObject().put("datetime", date.toString()).put("datetimeEpoch", midnight)
                    .put("temp", round1(tempSum / 24)).put("dew", round1(tempSum / 24 - spread[kind])).put("humidity", 100 - 5 * spread[kind])
                    .put("precip", round1(precipSum)).put("precipprob", precipSum > 0 ? 75 : cloud[kind] / 4).put("snow", 0)
                    .put("windspeed", round1(windMax)).put("windgust", round1(gustMax)).put("winddir", (180 + 45 * kind) % 360)
                    .put("pressure", 1018 - 4 * kind).put("cloudcover", cloud[kind]).put("visibility", 24 - 3 * kind)
                    .put("uvindex", uvDay).put("solarradiation", uvDay * 90).put("severerisk", kind == 2 ? 35 : 5)
                    .put("sunriseEpoch", sunrise).put("sunsetEpoch", sunset).put("description", text[kind]).put("source", "comb")
                    .put("hours", hours));
        }
        return new JSONObject().put("queryCost", 1).put("latitude", lat).put("longitude", lon)
                .put("resolvedAddress", lat + "," + lon).put("timezone", timezone).put("tzoffset", tzHours)
                .put("days", dayList).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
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
