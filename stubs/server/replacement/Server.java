// Replacement server for Google's Places Nearby Search web service and the more-apps feed's server,
// which cannot be reached here. It listens on localhost only and reads its data from stubs/server:
// places.tsv for Nearby Search, and moreapps/ for the feed (all.json) and its icons.
// Run from the project's root: java stubs/server/replacement/Server.java 8089
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    static final Path DATA = Paths.get("stubs", "server");
    static final double EARTH_RADIUS_METRES = 6371000;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Listening on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on the port, or on a free one for 0. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/place/nearbysearch/json", exchange ->
                send(exchange, 200, "application/json", nearbySearch(exchange.getRequestURI().getRawQuery())));
        server.createContext("/moreapps/", exchange -> {
            Path file = DATA.resolve("moreapps").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (file.toString().endsWith(".json")) {
                // The feed names its icons under ${server}, this server's own address.
                String feed = Files.readString(file).replace("${server}", "http://localhost:" + exchange.getLocalAddress().getPort());
                send(exchange, 200, "application/json", feed.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            }
        });
        server.start();
        return server;
    }

    /**
     * Answers in Nearby Search's shape with the places of places.tsv that have the asked type and
     * lie within radius metres of location.
     */
    static byte[] nearbySearch(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        double latitude;
        double longitude;
        double radius;
        // No key parameter is read, while the real service answers REQUEST_DENIED without a valid
        // key. A rankby=distance request without a radius, which the real service accepts, gets
        // INVALID_REQUEST here.
        try {
            String[] location = params.get("location").split(",");
            latitude = Double.parseDouble(location[0]);
            longitude = Double.parseDouble(location[1]);
            radius = Double.parseDouble(params.get("radius"));
        } catch (RuntimeException e) {
            return answer("INVALID_REQUEST", new ArrayList<>());
        }
        List<String> results = new ArrayList<>();
        List<String> lines = Files.readAllLines(DATA.resolve("places.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            // place_id, name, vicinity, lat, lng, types separated by commas
            String[] place = line.split("\t");
            double lat = Double.parseDouble(place[3]);
            double lng = Double.parseDouble(place[4]);
            if (Arrays.asList(place[5].split(",")).contains(params.get("types"))
                    && distanceMetres(latitude, longitude, lat, lng) <= radius) {
                results.add("{\"place_id\": " + quote(place[0]) + ", \"name\": " + quote(place[1])
                        + ", \"vicinity\": " + quote(place[2]) + ", \"geometry\": {\"location\": {\"lat\": "
                        + lat + ", \"lng\": " + lng + "}}}");
            }
        }
        // Every match comes back in file order in a single answer, while the real service sends at
        // most 20 per page, ranked by prominence, with a next_page_token.
        return answer(results.isEmpty() ? "ZERO_RESULTS" : "OK", results);
    }

    static byte[] answer(String status, List<String> results) {
        return ("{\"status\": \"" + status + "\", \"results\": [" + String.join(", ", results) + "]}")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Great-circle distance by the haversine formula. */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
