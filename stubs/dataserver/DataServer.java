/*
 * Stand-in for every web service the app calls: the app's own area server, the Firebase
 * Realtime Database REST reads, the weather chart images (a plain placeholder PNG), and the other
 * outside APIs named in res/values/strings.xml.
 * A JDK HttpServer on 127.0.0.1:18089 that answers from the data files in stubs/data/.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DataServer {

    public static final int PORT = 18089;
    private static final String STARTED = "dataserver.started";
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
                body = chart();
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

    /** A plain placeholder chart: a light grey PNG with a darker frame. */
    private static byte[] chart() throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, 159, 119);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A Firebase REST read: the value at the path, or null where nothing is stored. */
    private static byte[] firebase(String path) throws IOException, JSONException {
        Object node = json("firebase.json");
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return String.valueOf(node == null ? "null" : node).getBytes(StandardCharsets.UTF_8);
    }

    static Path data(String name) {
        return Paths.get("stubs", "data", name);
    }

    static JSONObject json(String name) throws IOException, JSONException {
        return (JSONObject) new JSONTokener(new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8)).nextValue();
    }
}
