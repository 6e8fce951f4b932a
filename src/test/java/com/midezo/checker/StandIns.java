/*
 * Starts local HTTP servers for weather data and stats uploads and points the app's system
 * properties at them, so tests make no outside requests. Repeated calls reuse the servers already
 * running.
 */
package com.midezo.checker;

import java.io.IOException;
import java.nio.file.Paths;

import server.StatsServer;
import server.WeatherServer;

/**
 * Starts the server stand-ins on free local ports; call start() from @BeforeClass of every test
 * class that may load MainActivity or NotificationService. MainActivity.NET_WEATHER reads the
 * property weather.host once, when the class loads, so the weather stand-in is started once per
 * JVM. The stats URL is read at each upload, so it is pointed at this class loader's stats stand-in.
 */
public final class StandIns {
    public static StatsServer stats;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        // A system property, not a static field, marks the weather server as started. Properties
        // are shared by the whole JVM, while this class and its static fields may be loaded again
        // by another class loader.
        if (System.getProperty("weather.standin.port") == null) {
            int port = WeatherServer.start(0, Paths.get("stubs/server/weather-observations.csv")).port();
            System.setProperty("weather.standin.port", "" + port);
            System.setProperty("weather.host", "127.0.0.1:" + port);
        }
        if (stats == null) {
            stats = StatsServer.start(0);
        }
        System.setProperty("stats.url", "http://127.0.0.1:" + stats.port() + "/thermo/poke.php");
    }
}
