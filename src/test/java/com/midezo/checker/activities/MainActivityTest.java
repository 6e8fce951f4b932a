/*
 * Drives MainActivity against a real NotificationService created in the test, with weather from
 * the local server. open() wraps the service's messenger in a recording handler and registers that
 * binder for bindService, so every message the screen sends is logged in requests before being
 * passed on. Sensors are added to the shadow SensorManager before startup and events are pushed to
 * its listeners, while fixes come from the shadow LocationManager. Checks compare six joined text
 * views and wait with the main looper's clock moving, because readings arrive through the service
 * and posted UI updates.
 */
package com.midezo.checker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midezo.checker.StandIns;
import com.midezo.checker.TestUtil;
import com.midezo.checker.animation.PathAnimationHelperView;
import com.midezo.checker.intouch.R;
import com.midezo.checker.service.BootService;
import com.midezo.checker.service.NotificationService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * With all three types present, three sensor listeners get registered, which several tests
     * wait for.
     */
    private static final int[] ALL_SENSORS = {Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /** The what of every message the screen sent to the service. */
    private final List<Integer> requests = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Before
    public void setUp() {
        TestUtil.resetAppState();
    }

    /** Creates NotificationService for the binding, noting what the screen sends it, then opens the screen. */
    private ActivityController<MainActivity> open(int... sensorTypes) {
        for (int type : sensorTypes) {
            // Sensors are added before the service and screen are created, so both find them.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        Intent bind = new Intent(app, NotificationService.class);
        NotificationService created = Robolectric.buildService(NotificationService.class, bind).create().get();
        // The private initializing flag is read by reflection; polling until it clears starts each
        // test from a service that has finished setting up.
        TestUtil.waitFor(() -> !(boolean) ReflectionHelpers.getField(created, "initializing"));
        Messenger service = new Messenger(created.onBind(bind));
        Handler recorder = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                requests.add(msg.what);
                try {
                    // A copy is forwarded because the looper recycles msg once handleMessage
                    // returns, and a message still in use cannot be sent again.
                    service.send(Message.obtain(msg));
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // Robolectric hands this binder to any bindService for NotificationService, so the screen
        // talks to the recorder, which relays to the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                new Messenger(recorder).getBinder());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        settle(() -> requests.size() >= 2); // on connecting, and from the first turn of the rotator
        return screen;
    }

    /** Runs the main looper, its clock moving, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        TestUtil.waitFor(() -> {
            // Each poll moves the looper clock 100 ms so delayed posts run; waitFor still limits
            // the whole wait to 10 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private void sense(int type, float value) {
        Sensor sensor = sensors.getDefaultSensor(type);
        // Only the first value of the event is filled, for the default sensor of that type.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build(), sensor);
    }

    /** Location on for the service, with the given last known fix (or none). */
    private void locate(Location lastKnown) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A null fix leaves no last known location until simulateLocation delivers one.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A new Location has time 0, so the current time is set explicitly.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String shown(MainActivity screen) {
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.temperature, R.id.temp_decimals, R.id.units, R.id.humidity, R.id.pressure, R.id.pressure_unit_txt}) {
            // The views are joined in this order, each followed by '|'; an empty view adds
            // nothing, which gives the runs of "||" in expected strings.
            texts.append(((TextView) screen.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private static void assertShows(String expected, MainActivity screen) {
        try {
            settle(() -> expected.equals(shown(screen)));
        } catch (AssertionError timedOut) {
            // On timeout, waitFor's plain failure is replaced by assertEquals, whose message shows
            // both expected and actual text.
            assertEquals(expected, shown(screen));
        }
    }

    private int topColour(MainActivity screen) {
        // Reads the first colour of the top background gradient.
        return ((GradientDrawable) screen.findViewById(R.id.bgTop).getBackground()).getColors()[0];
    }

    @Test
    public void asksTheBoundServiceAndStopsItsListenersOnStop() {
        ActivityController<MainActivity> screen = open(ALL_SENSORS);
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        // With all sensors present, the first request is 444444; the weather test, with only
        // pressure and location on, sees 333333 first.
        assertEquals(444444, (int) requests.get(0));
        // Cleared so that the next started service read below is the one started on stop.
        shadowOf(app).clearStartedServices();
        screen.stop();
        settle(() -> shadowOf(sensors).getListeners().isEmpty());
        // Stopping sends 555555 last, unbinds once and starts BootService.
        assertEquals(555555, (int) requests.get(requests.size() - 1));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(BootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void sensorEventsAreShown() {
        MainActivity screen = open(ALL_SENSORS).get();
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.5f);
        sense(Sensor.TYPE_RELATIVE_HUMIDITY, 45f);
        sense(Sensor.TYPE_PRESSURE, 1013f);
        // 21.5 splits into 21° and .5; 1013 hPa × 0.0145 ≈ 14.69, shown in psi.
        assertShows("21°|.5|°C|45%|14.69|psi|", screen);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.7f); // only the decimals change, then change back
        assertShows("21°|.7|°C|45%|14.69|psi|", screen);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.5f);
        assertShows("21°|.5|°C|45%|14.69|psi|", screen);
    }

    @Test
    public void weatherServiceFillsOnlyTheMissingValues() {
        locate(location(51.5, -0.1)); // London: 15.8 °C, 1016 hPa, 77 %
        MainActivity screen = open(Sensor.TYPE_PRESSURE).get();
        assertEquals(333333, (int) requests.get(0));
        // The weather service fills temperature and humidity while the pressure field waits for
        // its sensor; 15.8 shows as 15° with blank decimals, so the whole degrees are cut, not
        // rounded.
        assertShows("15°||°C|77%|||", screen);
        sense(Sensor.TYPE_PRESSURE, 1000f);
        // 1000 hPa × 0.0145 ≈ 14.50 psi.
        assertShows("15°||°C|77%|14.50|psi|", screen);
    }

    @Test
    public void locationOffShowsTheSettingsAlertThatOpensTheSettings() {
        ActivityController<MainActivity> controller = open();
        MainActivity screen = controller.get();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(provider, false);
        }
        // Both providers are off, so the check on resume raises the settings alert.
        controller.pause().resume();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps_enable_text), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void locationUpdateAndWeatherErrorReachTheScreen() {
        locate(null);
        MainActivity screen = open().get();
        // No sensors are present, so the Madrid fix fills all three values from the weather
        // service, with pressure shown in psi.
        shadowOf(locations).simulateLocation(location(40.4, -3.7)); // Madrid: 27.3 °C, 32 %
        assertShows("27°||°C|32%|14.76|psi|", screen);
        Location refused = location(91, 0); // the stand-in answers an error
        // Its time is one second after this fix was made, so it is later than the Madrid fix.
        refused.setTime(refused.getTime() + 1000);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, refused);
        View temperature = screen.findViewById(R.id.temperature);
        // Releasing a touch on the temperature makes the screen ask again, as the holding test
        // shows.
        temperature.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The error answer turns every value into dashes, while the unit labels stay.
        assertShows("--°||°C|--%|--|psi|", screen);
    }

    @Test
    public void displayConvertsUnitsAddsOffsetAndColours() {
        app.getSharedPreferences("com.colortiger.thermo.prefs", Context.MODE_PRIVATE).edit()
                .putInt("settings_units", 102).putInt("settings_offset", 2).putInt("settings_press_units", 105).commit();
        MainActivity screen = open(ALL_SENSORS).get();
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 20.5f);
        sense(Sensor.TYPE_RELATIVE_HUMIDITY, 45f);
        sense(Sensor.TYPE_PRESSURE, 1013.25f);
        // 20.5 °C is 68.9 °F, and the stored offset of 2 is added after conversion, giving 70.9
        // shown as 70° and .9; 1013.25 hPa is shown to one decimal as 1013.3.
        assertShows("70°|.9|°F|45%|1013.3|hPa|", screen);
        assertEquals(app.getColor(R.color.hot1), topColour(screen));
        TextView pressure = screen.findViewById(R.id.pressure);
        // The pressure text takes the size meant for hPa values, compared to within half a pixel.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.press_hpa_text_size), pressure.getTextSize(), 0.5);
    }

    @Test
    public void colourThresholdsFollowTheUnitOrTheOneColour() {
        app.getSharedPreferences("com.colortiger.thermo.prefs", Context.MODE_PRIVATE).edit()
                .putInt("settings_units", 102).commit();
        MainActivity screen = open(ALL_SENSORS).get();
        int[] colours = {R.color.cold3, R.color.cold2, R.color.cold1, R.color.neutral, R.color.hot1, R.color.hot2, R.color.hot3};
        // One sample per band, in order from cold3 to hot3; 82.3 and 82.5 fall on either side of
        // the last threshold.
        double[] fahrenheit = {13.9, 31.9, 42.7, 57.1, 73.3, 82.3, 82.5};
        for (int i = 0; i < colours.length; i++) {
            assertEquals("at " + fahrenheit[i], app.getColor(colours[i]), screen.getColorForTemperature(fahrenheit[i]));
        }
        // 999999 is past every band and maps to Color.GRAY.
        assertEquals(android.graphics.Color.GRAY, screen.getColorForTemperature(999999));
        app.getSharedPreferences("com.colortiger.thermo.prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("settings_one_color", true).putInt("settings_bg_color", 0xFF123456).commit();
        // setTemperature redraws with the new preferences, and the one-colour setting overrides
        // the temperature bands.
        screen.setTemperature(40);
        settle(() -> screen.findViewById(R.id.bgTop).getBackground() instanceof GradientDrawable);
        assertEquals(0xFF123456, topColour(screen));
    }

    /** The distinct x (or y) where the floating items' paths begin. */
    private static Set<Float> starts(PathAnimationHelperView helper, int axis) {
        Set<Float> found = new HashSet<>();
        float[] at = new float[2];
        for (Path path : helper.getPaths()) {
            // getPosTan at distance 0 gives the point where each path begins.
            new PathMeasure(path, false).getPosTan(0, at, null);
            found.add(at[axis]);
        }
        return found;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newLevelReplacesTheFloatingItemsStartedOneSecondApart() {
        MainActivity screen = open(ALL_SENSORS).get();
        RelativeLayout layout = screen.findViewById(R.id.animation);
        PathAnimationHelperView helper = screen.findViewById(R.id.anim_helper);
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.5f); // bubbles: six items
        settle(() -> layout.getChildCount() == 6);
        assertEquals(6, helper.getPaths().size());
        // Six distinct x values show that the six bubble paths begin at different points across
        // the width.
        assertEquals(6, starts(helper, 0).size()); // spread across the width
        for (int i = 1; i < 6; i++) {
            View item = layout.getChildAt(i);
            assertEquals(View.VISIBLE, item.getVisibility());
            // Each item's animation starts 1000 ms after the previous one's, within 50 ms.
            assertEquals(1000, item.getAnimation().getStartTime() - layout.getChildAt(i - 1).getAnimation().getStartTime(), 50);
        }
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 3f); // clouds: six items, the first mirrored
        // The new set is detected by its first item being mirrored with scaleX -1.
        settle(() -> layout.getChildCount() == 6 && layout.getChildAt(0).getScaleX() == -1f);
        assertEquals(6, helper.getPaths().size());
        // Six distinct y values show the cloud paths begin at different heights, and only the
        // first item is mirrored.
        assertEquals(6, starts(helper, 1).size()); // spread down the height
        assertEquals(1f, layout.getChildAt(1).getScaleX(), 0);
    }

    @Test
    public void holdingSpinsBackReleasingAsksAgainAndBackFinishes() {
        MainActivity screen = open(ALL_SENSORS).get();
        View temperature = screen.findViewById(R.id.temperature);
        View rotator = screen.findViewById(R.id.rotator);
        temperature.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Animation spin = rotator.getAnimation();
        // mToDegrees is read by reflection; while the touch is held, the rotator turns to -360 and
        // repeats without end.
        assertEquals(-360f, (float) ReflectionHelpers.getField(spin, "mToDegrees"), 0);
        assertEquals(Animation.INFINITE, spin.getRepeatCount());
        int asked = requests.size();
        temperature.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Release swaps in a forward turn to +360 and makes the screen send a new request, which
        // settle waits for.
        assertEquals(360f, (float) ReflectionHelpers.getField(rotator.getAnimation(), "mToDegrees"), 0);
        settle(() -> requests.size() > asked);
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
