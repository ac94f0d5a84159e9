// Stand-in for Pokemap's server, which can't be had here: the points API and the config file
// that SplashScreen reads, with the points kept in memory.
// From the project root: java stubs/server/PointsServer.java PORT [POINTS_JSON]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PointsServer {

    record Point(String pokemon, double lat, double lng, long created) {
    }

    /** The windows that sort names, in hours. */
    private static final Map<String, Long> WINDOWS = Map.of("1", 1L, "4", 4L, "24", 24L, "7", 7 * 24L);
    private static final Pattern OBJECT = Pattern.compile("\\{[^}]*}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"([^\"]*)\"|([^,}\\s]+))");

    public static void main(String[] args) throws IOException {
        String points = args.length > 1 ? Files.readString(Paths.get(args[1])) : "[]";
        HttpServer server = start(Integer.parseInt(args[0]), points, Paths.get("stubs/server/www"));
        System.out.println("Serving on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Serves on 127.0.0.1:port (0 for a free port), starting from the points of a JSON array and
     * serving other files from www.
     */
    public static HttpServer start(int port, String pointsJson, Path www) throws IOException {
        List<Point> points = new CopyOnWriteArrayList<>();
        Matcher object = OBJECT.matcher(pointsJson);
        while (object.find()) {
            Map<String, String> fields = new HashMap<>();
            Matcher field = FIELD.matcher(object.group());
            while (field.find())
                fields.put(field.group(1), field.group(2) != null ? field.group(2) : field.group(3));
            points.add(point(fields, Long.parseLong(fields.get("created"))));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, points, www);
            } catch (RuntimeException e) {
                send(exchange, 400, e.toString().getBytes(UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, List<Point> points, Path www) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/api/points")) {
            Path file = www.resolve(path.substring(1));
            if (Files.isRegularFile(file))
                send(exchange, 200, Files.readAllBytes(file));
            else
                send(exchange, 404, new byte[0]);
        } else if (exchange.getRequestMethod().equals("POST")) {
            points.add(point(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)), System.currentTimeMillis()));
            send(exchange, 201, new byte[0]);
        } else {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            long since = System.currentTimeMillis() - WINDOWS.get(query.get("sort")) * 3600000;
            String pokemon = query.get("pokemon");
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (Point p : points) {
                if (p.created() >= since && (pokemon == null || p.pokemon().equalsIgnoreCase(pokemon)))
                    json.add("{\"pokemon\":\"" + p.pokemon().replace("\"", "\\\"") + "\",\"lat\":" + p.lat() + ",\"lng\":" + p.lng() + ",\"created\":" + p.created() + "}");
            }
            send(exchange, 200, json.toString().getBytes(UTF_8));
        }
    }

    private static Point point(Map<String, String> fields, long created) {
        return new Point(Objects.requireNonNull(fields.get("pokemon"), "pokemon"), Double.parseDouble(fields.get("lat")), Double.parseDouble(fields.get("lng")), created);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
