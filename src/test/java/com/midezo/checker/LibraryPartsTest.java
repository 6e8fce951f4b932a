/*
 * Robolectric tests of library helpers the app uses: Material's FlowLayout wrapping and mirroring,
 * EdgeToEdgeUtils system bar colours, PackageContextHelper package and permission queries, and
 * WeatherApi requests against a local HTTP server. Each test starts from TestUtil.resetAppState so
 * shared app state left by one test does not reach the next. The layout and string expectations
 * are worked values, so changing spacing, margins or the server's echo format means recomputing
 * them.
 */
package com.midezo.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.access.PackageContextHelper;

import com.google.android.material.R;
import com.google.android.material.internal.FlowLayout;
import com.google.android.material.internal.EdgeToEdgeUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

import util.ValuePair;

/**
 * Robolectric shadows let the tests grant permissions, install packages, map uids to names and set
 * the calling uid without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    @Before
    public void setUp() {
        TestUtil.resetAppState();
    }

    /**
     * Four 100 by 40 children, with 10 px side margins on the first and last, item spacing 5 px
     * and line spacing 10 px. The third child is GONE, so it takes no space and reports row -1.
     */
    @Test
    public void flowLayoutWrapsTagsRowsMeasuresAndMirrors() {
        Application app = RuntimeEnvironment.getApplication();
        FlowLayout flow = new FlowLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lineSpacing, "10px").addAttribute(R.attr.itemSpacing, "5px").build());
        List<View> kids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 40);
            lp.leftMargin = lp.rightMargin = i % 3 == 0 ? 10 : 0;
            kids.add(new View(app));
            flow.addView(kids.get(i), lp);
        }
        kids.get(2).setVisibility(View.GONE);
        // In 300 px, child 0 spans 10 to 110, and the next child starts at 110 + 10 + 5 = 125.
        // Child 1 spans 125 to 225, and the next starts at 230. Child 3 would end at 230 + 10 +
        // 100 = 340, past 300, so it wraps to top 40 + 10 = 50.
        lay(flow, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), 0);
        assertEquals(Arrays.asList("10 0 110 40", "125 0 225 40", "10 50 110 90"), bounds(kids));
        assertEquals(Arrays.asList(0, 0, -1, 1), rows(flow, kids));
        assertEquals(300, flow.getMeasuredWidth());
        // 40 for the first row, 10 of line spacing and 40 for the second row.
        assertEquals(90, flow.getMeasuredHeight());
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(60, MeasureSpec.AT_MOST));
        // The widest right edge, 225, plus the right margin of the last child, 10, gives 235; the
        // height of 90 is capped at the 60 allowed.
        assertEquals(235, flow.getMeasuredWidth());
        assertEquals(60, flow.getMeasuredHeight());
        // Unspecified specs give an unlimited width, so nothing wraps: child 3 sits at 240 to 340,
        // and its right margin makes 350.
        flow.measure(0, 0);
        assertEquals(350, flow.getMeasuredWidth());
        assertEquals(40, flow.getMeasuredHeight());

        kids.get(2).setVisibility(View.VISIBLE);
        flow.setSingleLine(true);
        // A single line never wraps, even past 300: with child 2 at 230 to 330, child 3 starts at
        // 335 + 10 = 345.
        lay(flow, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), 0);
        assertEquals("345 0 445 40", bounds(kids).get(3));
        assertEquals(Arrays.asList(0, 0, 0, 0), rows(flow, kids));

        kids.get(2).setVisibility(View.GONE);
        flow.setSingleLine(false);
        // The manifest does not declare supportsRtl, without which views never resolve to RTL.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        flow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        lay(flow, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), 0);
        // RTL mirrors each LTR position in the 300 px width: 10 to 110 becomes 190 to 290, and 125
        // to 225 becomes 75 to 175, with the same rows.
        assertEquals(Arrays.asList("190 0 290 40", "75 0 175 40", "190 50 290 90"), bounds(kids));
        assertEquals(Arrays.asList(0, 0, -1, 1), rows(flow, kids));
    }

    private static void lay(FlowLayout flow, int widthSpec, int heightSpec) {
        // requestLayout forces the measure pass; measure alone is skipped when the specs match the
        // previous call and nothing asked for layout.
        flow.requestLayout();
        flow.measure(widthSpec, heightSpec);
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }

    private static List<String> bounds(List<View> kids) {
        List<String> out = new ArrayList<>();
        for (View v : kids) {
            // GONE children are left out because FlowLayout does not position them.
            if (v.getVisibility() != View.GONE) {
                out.add(v.getLeft() + " " + v.getTop() + " " + v.getRight() + " " + v.getBottom());
            }
        }
        return out;
    }

    private static List<Integer> rows(FlowLayout flow, List<View> kids) {
        List<Integer> out = new ArrayList<>();
        for (View v : kids) {
            // Collects getRowIndex for every child, including -1 for the GONE child.
            out.add(flow.getRowIndex(v));
        }
        return out;
    }

    /**
     * Checks three calls. Edge-to-edge off keeps the theme colours and window fitting.
     * Edge-to-edge on with explicit overlap colours makes the bars transparent and picks the icon
     * shade from those colours. Null or 0 overlap colours fall back to the theme background.
     */
    @Test
    public void systemBarHelperColoursBarsAndPicksIconShade() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(window, window.getDecorView());
        EdgeToEdgeUtils.applyEdgeToEdge(window, false, null, null);
        // Theme.AppCompat.Light: colorPrimaryDark #757575 as status bar, colorBackground #fafafa.
        assertEquals(0xff757575, window.getStatusBarColor());
        // The field is read by reflection because Window offers no getter for it.
        assertTrue((Boolean) ReflectionHelpers.getField(window, "mDecorFitsSystemWindows"));
        assertFalse(bars.isAppearanceLightStatusBars());

        // White under the status bar asks for light appearance (dark icons); black under the
        // navigation bar does not.
        EdgeToEdgeUtils.applyEdgeToEdge(window, true, 0xffffffff, 0xff000000);
        assertEquals(0, window.getStatusBarColor());
        assertEquals(0, window.getNavigationBarColor());
        assertFalse((Boolean) ReflectionHelpers.getField(window, "mDecorFitsSystemWindows"));
        assertTrue(bars.isAppearanceLightStatusBars());
        assertFalse(bars.isAppearanceLightNavigationBars());

        // Null for the status bar and transparent 0 for the navigation bar both fall back to the
        // light #fafafa background, so both bars get light appearance.
        EdgeToEdgeUtils.applyEdgeToEdge(window, true, null, 0);
        assertTrue(bars.isAppearanceLightStatusBars());
        assertTrue(bars.isAppearanceLightNavigationBars());
    }

    /**
     * Covers permission checks before and after a grant, package info and labels, a missing
     * package, and instant-app detection for the own uid and for another uid.
     */
    @Test
    public void packageHelperAnswersPermissionsInfoAndInstantApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = app.getPackageName();
        PackageContextHelper helper = new PackageContextHelper(app);
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkCallingOrSelfPermission(Manifest.permission.INTERNET));
        // Granting through the shadow is what turns the first DENIED into GRANTED.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkCallingOrSelfPermission(Manifest.permission.INTERNET));
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkPackagePermission(Manifest.permission.INTERNET, me));
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkPackagePermission(Manifest.permission.CAMERA, me));
        assertEquals(me, helper.getApplicationInfo(me, 0).packageName);
        // The version name and label come from this app's manifest and resources.
        assertEquals("1.2", helper.getPackageInfo(me, 0).versionName);
        assertEquals("Smart Thermometer", helper.getAppLabel(me).toString());
        ValuePair<CharSequence, Drawable> pair = helper.getAppLabelAndIcon(me);
        assertEquals("Smart Thermometer", pair.first.toString());
        assertNotNull(pair.second);
        try {
            // An unknown package must throw NameNotFoundException; reaching the next line fails
            // the test.
            helper.getAppLabel("no.such.app");
            throw new AssertionError("no exception");
        } catch (PackageManager.NameNotFoundException expected) {
            // missing package
        }

        // Own uid: answered once per application context.
        assertFalse(helper.isCallerInstantApp());
        // The own package is marked instant after the first answer; the unchanged false below
        // shows that the earlier answer is reused for this application context.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(me).applicationInfo.privateFlags
                |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        assertFalse(helper.isCallerInstantApp());
        // A wrapper that reports itself as its own application context counts as a new one, so a
        // fresh helper reads the flag and answers true.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertTrue(new PackageContextHelper(other).isCallerInstantApp());

        // Another uid: resolved to its package name.
        PackageInfo instant = new PackageInfo();
        instant.packageName = "other.instant";
        instant.applicationInfo = new ApplicationInfo();
        instant.applicationInfo.packageName = "other.instant";
        instant.applicationInfo.privateFlags = ApplicationInfo.PRIVATE_FLAG_INSTANT;
        // The package is installed with the instant flag and uid 4242 is given its name, so a
        // caller with that uid resolves to it.
        shadowOf(app.getPackageManager()).installPackage(instant);
        shadowOf(app.getPackageManager()).setNameForUid(4242, "other.instant");
        ShadowBinder.setCallingUid(4242);
        assertTrue(helper.isCallerInstantApp());
        // Uid 4243 has no name, and the helper then answers false.
        ShadowBinder.setCallingUid(4243);
        assertFalse(helper.isCallerInstantApp());
    }

    /**
     * A local server echoes the query, method and body, so each assertion shows exactly what
     * WeatherApi sent.
     */
    @Test
    public void weatherApiFetchesCachesAndPosts() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        AtomicReference<String> date = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            // The echo is the query, a newline, the method, a space and the body. readStream
            // appends a newline after each line read, so an empty GET body gives "GET \n".
            String body = ex.getRequestURI().getQuery() + "\n" + ex.getRequestMethod() + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            // sendResponseHeaders adds a Date header, so reading it afterwards captures what the
            // client received.
            date.set(ex.getResponseHeaders().getFirst("Date"));
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w";
        try {
            // WeatherApi fills XX and YY with the latitude and longitude, written as 10.0 and
            // 20.0.
            String template = url + "?lat=XX&lon=YY";
            assertEquals("lat=10.0&lon=20.0\nGET \n", WeatherApi.fetchWeather(template, at(10, 20, 30)));
            assertEquals(date.get(), WeatherApi.lastServerDate);
            // About 11 m away within 5 s: served from the cache.
            assertEquals("lat=10.0&lon=20.0\nGET \n", WeatherApi.fetchWeather(template, at(10.0001, 20, 30)));
            assertEquals(1, hits.get());
            // Farther than the accuracy: fetched again.
            assertEquals("lat=10.01&lon=20.0\nGET \n", WeatherApi.fetchWeather(template, at(10.01, 20, 30)));
            assertEquals(2, hits.get());

            HashMap<String, String> form = new HashMap<>();
            form.put("t", "21 C");
            // With no query the echo starts with "null"; the form is URL-encoded, so the space
            // becomes +.
            assertEquals("null\nPOST t=21+C\n", WeatherApi.postParams(form, url));
        } finally {
            server.stop(0);
        }
        // With the server stopped, and with a string that is not a URL, postParams returns null
        // instead of throwing.
        assertNull(WeatherApi.postParams(new HashMap<>(), url));
        assertNull(WeatherApi.postParams(new HashMap<>(), "not a url"));

        // An IOException mid-read keeps the lines read so far and closes the stream.
        boolean[] closed = {false};
        // Serves "a\nb" and then throws instead of reporting the end, so "b" is never completed as
        // a line.
        InputStream broken = new InputStream() {
            final InputStream lines = new ByteArrayInputStream("a\nb".getBytes());

            @Override
            public int read() throws IOException {
                int c = lines.read();
                if (c < 0) {
                    throw new IOException("reset");
                }
                return c;
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Only the finished line "a" is kept, followed by readStream's newline.
        assertEquals("a\n", WeatherApi.readStream(broken));
        assertTrue(closed[0]);
    }

    /**
     * Accuracy is in metres and is what the cache compares distance against.
     */
    private static Location at(double lat, double lon, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        return location;
    }
}
