// Stand-in for the OpenWeatherMap "current weather" API (GET ...?lat=&lon=&APPID=&units=)
// queried by WeatherApi.fetchWeather: answers the observation of the nearest place in a CSV file.
package server;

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
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {
    private record Place(String name, double lat, double lon, double temp, double pressure, double humidity) { }

    private final List<Place> places = new ArrayList<>();
    private HttpServer http;

    /** Loads the observations: lines "name,lat,lon,tempCelsius,pressureHpa,humidityPercent", '#' comments. */
    public WeatherServer(Path dataFile) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            n++;
            String t = line.strip();
            if (t.isEmpty() || t.startsWith("#")) {
                continue;
            }
            String[] f = t.split(",");
            if (f.length != 6) {
                throw new IOException(dataFile + ":" + n + ": expected 6 fields, got " + f.length);
            }
            try {
                places.add(new Place(f[0].strip(), num(f[1]), num(f[2]), num(f[3]), num(f[4]), num(f[5])));
            } catch (NumberFormatException e) {
                throw new IOException(dataFile + ":" + n + ": bad number: " + e.getMessage());
            }
        }
    }

    public static WeatherServer start(int port, Path dataFile) throws IOException {
        return new WeatherServer(dataFile).start(port);
    }

    /** Starts listening on 127.0.0.1 (port 0 = any free port) and returns this. */
    public synchronized WeatherServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path is answered, unlike OpenWeatherMap, whose current-weather endpoint sits only
        // at /data/2.5/weather.
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            // APPID is never read, unlike OpenWeatherMap, which rejects a missing or invalid key
            // with 401.
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            double lat, lon;
            try {
                lat = num(q.get("lat"));
                lon = num(q.get("lon"));
            } catch (RuntimeException e) {
                send(ex, 400, "{\"cod\":\"400\",\"message\":\"lat and lon must be given as numbers\"}");
                return;
            }
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                send(ex, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
                return;
            }
            Place best = null;
            double bestD = Double.MAX_VALUE;
            for (Place p : places) {
                double d = distanceKm(lat, lon, p.lat, p.lon);
                if (d < bestD) {
                    bestD = d;
                    best = p;
                }
            }
            if (best == null) {
                send(ex, 404, "{\"cod\":\"404\",\"message\":\"no observations\"}");
                return;
            }
            String units = q.getOrDefault("units", "standard");
            double temp = switch (units) {
                case "metric" -> best.temp;
                case "imperial" -> best.temp * 9 / 5 + 32;
                default -> best.temp + 273.15;
            };
            // Only name, coord, main temperature, pressure and humidity, and cod are sent;
            // OpenWeatherMap's reply also carries fields such as weather, wind, clouds, sys and
            // dt.
            send(ex, 200, "{\"name\":\"" + esc(best.name) + "\",\"coord\":{\"lat\":" + fmt(best.lat)
                    + ",\"lon\":" + fmt(best.lon) + "},\"main\":{\"temp\":" + fmt(Math.round(temp * 100) / 100.0)
                    + ",\"pressure\":" + fmt(best.pressure) + ",\"humidity\":" + fmt(best.humidity)
                    + "},\"cod\":200}");
        }
    }

    /** Great-circle (haversine) distance. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Date",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static double num(String s) {
        double d = Double.parseDouble(s.strip());
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new NumberFormatException("not finite: " + s);
        }
        return d;
    }

    static String fmt(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: WeatherServer dataFile [port]");
            System.exit(2);
        }
        WeatherServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8081, Paths.get(args[0]));
        System.out.println("Weather stand-in listening on http://127.0.0.1:" + s.port() + "/data/2.5/weather");
    }
}
