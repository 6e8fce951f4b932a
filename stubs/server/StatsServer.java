// Stand-in for the stats server (thermo/poke.php) that NotificationService.uploadTemp POSTs
// form-encoded readings to: keeps non-read-only readings in memory and answers {"msg":summary}.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StatsServer {
    private final List<Map<String, String>> readings = new ArrayList<>();
    private HttpServer http;

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StatsServer start(int port) throws IOException {
        StatsServer s = new StatsServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Copies of the held (non-read-only) readings' form fields, oldest first. */
    public synchronized List<Map<String, String>> readings() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : readings) {
            copy.add(Collections.unmodifiableMap(r));
        }
        return copy;
    }

    public synchronized void clear() {
        readings.clear();
    }

    /** E.g. "3 readings, mean 21.3°", or "no readings yet". */
    public synchronized String summary() {
        if (readings.isEmpty()) {
            return "no readings yet";
        }
        double sum = 0;
        for (Map<String, String> r : readings) {
            sum += Double.parseDouble(r.get("temperature").strip());
        }
        int n = readings.size();
        return String.format(Locale.ROOT, "%d reading%s, mean %.1f\u00B0", n, n == 1 ? "" : "s", sum / n);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String method = ex.getRequestMethod();
            if (method.equals("POST")) {
                Map<String, String> form = WeatherServer.parseQuery(body);
                if (!"true".equals(form.get("readonly"))) {
                    try {
                        double t = Double.parseDouble(form.getOrDefault("temperature", "").strip());
                        if (Double.isNaN(t) || Double.isInfinite(t)) {
                            throw new NumberFormatException();
                        }
                    } catch (NumberFormatException e) {
                        WeatherServer.send(ex, 400, "{\"msg\":\"missing or invalid temperature\"}");
                        return;
                    }
                    synchronized (this) {
                        readings.add(form);
                    }
                }
            } else if (!method.equals("GET") && !method.equals("HEAD")) {
                ex.getResponseHeaders().set("Allow", "GET, HEAD, POST");
                WeatherServer.send(ex, 405, "{\"msg\":\"method not allowed\"}");
                return;
            }
            WeatherServer.send(ex, 200, "{\"msg\":\"" + WeatherServer.esc(summary()) + "\"}");
        }
    }

    public static void main(String[] args) throws IOException {
        StatsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Stats stand-in listening on http://127.0.0.1:" + s.port() + "/thermo/poke.php");
    }
}
