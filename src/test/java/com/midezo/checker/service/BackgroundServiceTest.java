/*
 * Exercises the background services under Robolectric. BootService is started by boot, alarm or
 * screen-on broadcasts and in turn starts NotificationService. NotificationService reads location
 * and sensors, shows an ongoing notification, saves readings to ReadingDatabase under a rate rule,
 * posts them (recorded in StandIns.stats) and replies to bound clients with Reading snapshots.
 * Much of this runs on the service's own threads, so tests poll with settle() or
 * TestUtil.waitFor(). They also read or set private fields by reflection to see when setup has
 * ended and to move the save clock.
 */
package com.midezo.checker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.midezo.checker.StandIns;
import com.midezo.checker.TestUtil;
import com.midezo.checker.activities.MainActivity;
import com.midezo.checker.db.Reading;
import com.midezo.checker.intouch.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sensor.db.ReadingDatabase;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    /**
     * One hour in milliseconds: the repeating alarm's interval and the unit for reading ages
     * below.
     */
    private static final long HOUR = 3600000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Tests add sensors to this manager and read back the listeners that the service registered.
     */
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    @BeforeClass
    public static void startStandIns() throws IOException {
        // StandIns is started once for the whole class; setUp only clears its recorded stats
        // between tests.
        StandIns.start();
    }

    @Before
    public void setUp() {
        TestUtil.resetAppState();
        StandIns.stats.clear();
    }

    private SharedPreferences.Editor settings() {
        // Keys written here, such as settings_units, settings_offset and settings_notifications,
        // change what the service shows.
        return app.getSharedPreferences("com.colortiger.thermo.prefs", Context.MODE_PRIVATE).edit();
    }

    private void locate(double lat, double lon) {
        // Grants the permission and puts a current last-known fix on an enabled GPS provider, so
        // the service can read a location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper, its clock moving, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        TestUtil.waitFor(() -> {
            // Each poll moves the clock 100 ms, so delayed messages on the main looper come due. A
            // plain idle() runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private Notification notification() {
        return notifications.getNotification(1142);
    }

    private String extra(String key) {
        Notification shown = notification();
        // Both steps handle null, so settle() can poll before the notification or the extra
        // exists.
        CharSequence text = shown == null ? null : shown.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    private static NotificationService created() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Setup ends on another thread and the service then clears initializing. Notification,
        // alarm and handler checks must wait for that.
        TestUtil.waitFor(() -> !(boolean) ReflectionHelpers.getField(service, "initializing"));
        return service;
    }

    private NotificationService startNotificationService(Intent intent) {
        // This runs onCreate and then onStartCommand, since Robolectric does not run a started
        // service by itself.
        return Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
    }

    /** As a minute after the service's start, when the one-minute rule lets a first reading be saved. */
    private static NotificationService aMinuteOld(NotificationService service) {
        // Moving the last save 61 s into the past puts the service beyond its one-minute rule, so
        // the next complete reading may be saved.
        ReflectionHelpers.setField(service, "lastSavedReadingTime", System.currentTimeMillis() - 61000);
        return service;
    }

    private static long lastSaved(NotificationService service) {
        return ReflectionHelpers.getField(service, "lastSavedReadingTime");
    }

    private void sense(int type, float value) {
        Sensor sensor = sensors.getDefaultSensor(type);
        // Delivers a one-value event to whatever listeners the service registered for that sensor.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build(), sensor);
    }

    private Intent assertStarted(Class<?> service) {
        // Services are started from other threads, hence the wait. getNextStartedService removes
        // the intent it returns, so each call checks a new start.
        TestUtil.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void ongoingNotificationAndHourlyAlarmFollowTheSetting() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) created().getSystemService(Context.ALARM_SERVICE));
        Notification shown = notification();
        assertEquals("SmartThermometer", extra(Notification.EXTRA_TITLE));
        assertEquals("°C", extra(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notif_status_x, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service schedules a repeating alarm every HOUR whose intent targets
        // AlarmBroadcastReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(HOUR, alarm.interval);
        assertEquals(AlarmBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // With notifications off, a newly created service shows nothing. The shared alarms shadow
        // also ends up empty, so the alarm scheduled above is cancelled.
        settings().putBoolean("settings_notifications", false).commit();
        created();
        assertNull(notification());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootServiceStartShowsTheTemperatureInTheSetUnitWithOffsetAndColour() {
        settings().putInt("settings_units", 102).putInt("settings_offset", 1).commit();
        // Dropping the fraction gives 15 °C, 15 × 9/5 + 32 = 59 °F, and the stored offset of 1 is
        // added after conversion, giving the 60 asserted below.
        locate(51.5, -0.1); // London: 15.8 °C, its fraction dropped: 59 °F
        Robolectric.buildService(BootService.class).create().startCommand(0, 1);
        // BootService's start is what launches NotificationService; the captured intent is run
        // here by hand.
        startNotificationService(assertStarted(NotificationService.class));
        settle(() -> extra(Notification.EXTRA_BIG_TEXT) != null);
        assertEquals("60° °F", extra(Notification.EXTRA_BIG_TEXT));
        // The notification colour follows the temperature; this reading maps to hot1.
        assertEquals(app.getColor(R.color.hot1), notification().color);
    }

    @Test
    public void withoutLocationTheNotificationOpensTheLocationSettingsThenWithOneMainActivity() {
        NotificationService service = startNotificationService(new Intent(app, NotificationService.class));
        settle(() -> extra(Notification.EXTRA_SUMMARY_TEXT) != null);
        assertEquals(app.getString(R.string.gps_enable_text), extra(Notification.EXTRA_SUMMARY_TEXT));
        // Without a location, a tap opens two intents: MainActivity, then the location settings
        // screen on top of it.
        Intent[] opens = shadowOf(notification().contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opens[1].getAction());

        locate(51.5, -0.1);
        // A later start on the same instance, once a location exists, leaves MainActivity as the
        // only intent.
        service.onStartCommand(new Intent(app, NotificationService.class), 0, 2);
        settle(() -> extra(Notification.EXTRA_BIG_TEXT) != null);
        opens = shadowOf(notification().contentIntent).getSavedIntents();
        assertEquals(1, opens.length);
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
    }

    @Test
    public void bootAlarmAndScreenOnStartBootService() {
        new StartupBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertStarted(BootService.class);
        // The receiver has released its wake lock by the time the start is seen.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        new AlarmBroadcastReceiver().onReceive(app, new Intent(app, AlarmBroadcastReceiver.class));
        assertStarted(BootService.class);
        // A created BootService registers a screen-on receiver from another thread, so the test
        // waits for it before broadcasting.
        Robolectric.buildService(BootService.class).create();
        Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
        TestUtil.waitFor(() -> shadowOf(app).hasReceiverForIntent(screenOn));
        app.sendBroadcast(screenOn);
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(BootService.class);
    }

    @Test
    public void readingIsSavedWithTheLocation() {
        locate(51.5074, -0.1278);
        aMinuteOld(created()).onStartCommand(new Intent(app, NotificationService.class), 0, 1);
        ReadingDatabase db = new ReadingDatabase(app);
        settle(() -> db.getLastTimestamp() > 0);
        Cursor row = db.getReadableDatabase().rawQuery("SELECT lat, lon, temperature, humidity, pressure, tstamp FROM reading", null);
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getCount());
        assertEquals(51.5074, row.getDouble(0), 1e-9);
        assertEquals(-0.1278, row.getDouble(1), 1e-9);
        assertEquals("15 77 1016", row.getInt(2) + " " + row.getInt(3) + " " + row.getInt(4));
        long now = row.getLong(5);
        // Three readings from the last three hours and one from over a year ago.
        for (long age : new long[]{HOUR, 2 * HOUR, 3 * HOUR, 400 * 24 * HOUR}) {
            db.insertReading(reading(now - age));
        }
        // The service's row plus the three recent ones fall short, and the fifth one added next is
        // enough. The 400-day-old reading does not count.
        assertFalse(db.hasEnoughReadings()); // four hours this year
        db.insertReading(reading(now - 4 * HOUR));
        assertTrue(db.hasEnoughReadings());
        // The older inserts leave the last timestamp at the newest row's.
        assertEquals(now, db.getLastTimestamp());
    }

    private static Reading reading(long tstamp) {
        Reading reading = new Reading();
        reading.setTemperature(20);
        reading.setHumidity(50);
        reading.setPressure(1000);
        reading.setTstamp(tstamp);
        return reading;
    }

    @Test
    public void sensorReadingIsUploadedAndTheAnswerShownInTheNotification() {
        locate(51.5074, -0.1278);
        int[] types = {Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE};
        float[] values = {21.5f, 45f, 1013f};
        for (int type : types) {
            // Robolectric has none of these sensors by default; adding all three lets the service
            // register one listener for each.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        aMinuteOld(created()).onStartCommand(new Intent(app, NotificationService.class), 0, 1);
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        for (int i = 0; i < types.length; i++) {
            sense(types[i], values[i]);
        }
        ReadingDatabase db = new ReadingDatabase(app);
        settle(() -> !StandIns.stats.readings().isEmpty() && extra(Notification.EXTRA_SUB_TEXT) != null
                && extra(Notification.EXTRA_BIG_TEXT) != null && count(db) > 0);
        assertEquals("21.5° °C", extra(Notification.EXTRA_BIG_TEXT));
        assertEquals(1, StandIns.stats.readings().size()); // the three values make one reading, saved and posted once
        assertEquals(1, count(db));
        Map<String, String> posted = StandIns.stats.readings().get(0);
        // The temperature is posted as 21 while the notification shows 21.5, so the posted value
        // has no fraction. sensor is true because the values came from sensors.
        assertEquals("21 1013 45 true 51.5074 -0.1278", posted.get("temperature") + " " + posted.get("pressure") + " "
                + posted.get("humidity") + " " + posted.get("sensor") + " " + posted.get("lat") + " " + posted.get("lon"));
        assertTrue(posted.containsKey("udid") && posted.containsKey("tstamp"));
        assertNull(posted.get("readonly"));
        // The mean 21.0, not 21.5, matches the whole-degree value that was posted.
        assertTrue(extra(Notification.EXTRA_SUB_TEXT), extra(Notification.EXTRA_SUB_TEXT).matches("no readings yet|\\d+ readings?, mean 21\\.0°"));
    }

    private static void saveAndWait(NotificationService service, Reading reading) {
        service.saveToDatabase(reading, true);
        // saveToDatabase returns before the row is written. The service sets lastSavedReadingTime
        // to the saved reading's tstamp, so polling it shows when the save has happened.
        TestUtil.waitFor(() -> (long) ReflectionHelpers.getField(service, "lastSavedReadingTime") == reading.getTstamp());
    }

    @Test
    public void savesOneCompleteReadingAMinuteUntilThereAreEnoughThenOneAnHour() {
        ReadingDatabase db = new ReadingDatabase(app);
        long now = System.currentTimeMillis();
        NotificationService service = created();
        // created() leaves the last save time at creation, so the one-minute rule rejects this
        // reading.
        service.saveToDatabase(reading(now - 70 * 60000), true); // under a minute after the start: skipped
        aMinuteOld(service);
        Reading broken = reading(now);
        // A value set to READING_ERR, or a new Reading with nothing set, makes the reading
        // incomplete, and it is not saved.
        broken.setHumidity(Reading.READING_ERR);
        service.saveToDatabase(broken, true);
        service.saveToDatabase(new Reading(), true);
        service.saveToDatabase(reading(now - 70 * 60000), true);
        service.saveToDatabase(reading(now - 70 * 60000), true); // at once again: skipped
        TestUtil.waitFor(() -> lastSaved(service) == now - 70 * 60000);
        saveAndWait(service, reading(now - 68 * 60000)); // a minute after the last save, few readings: saved
        // Two rows: the save at seventy minutes ago and this one.
        assertEquals(2, count(db));
        for (long age = 2; age <= 6; age++) {
            db.insertReading(reading(now - age * HOUR));
        }
        saveAndWait(service, reading(now - 65 * 60000)); // saved; now there are enough readings
        saveAndWait(service, reading(now - 30 * 60000)); // an hour after the last save: saved
        service.saveToDatabase(reading(now), true); // half an hour after the last save: skipped
        assertEquals(now - 30 * 60000, lastSaved(service));
        // Nine rows: two saves, five inserted readings, then two more saves.
        assertEquals(9, count(db));
    }

    @Test
    public void eachReplyIsASnapshotThatLaterSensorValuesLeaveAlone() throws Exception {
        for (int type : new int[]{Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        NotificationService service = created();
        List<Reading> replies = new ArrayList<>();
        // A client asks for updates with ACTIVITY_UPDATE_FLAG and gives a replyTo messenger; the
        // service answers on sensor changes.
        Message ask = Message.obtain(null, NotificationService.ACTIVITY_UPDATE_FLAG);
        ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                // The test keeps the Reading objects themselves, so it can see whether a later
                // value alters an earlier reply.
                replies.add((Reading) reply.obj);
            }
        });
        new Messenger(service.onBind(new Intent(app, NotificationService.class))).send(ask);
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.5f);
        settle(() -> replies.size() == 1);
        sense(Sensor.TYPE_AMBIENT_TEMPERATURE, 30f);
        settle(() -> replies.size() == 2);
        // The first reply still holds 21.5 after 30 arrived, so each reply is its own object.
        assertEquals(21.5, replies.get(0).getTemperature(), 0.01);
        assertEquals(30, replies.get(1).getTemperature(), 0.01);
    }

    @Test
    public void destroyStopsTheSensorListenersAndTheHandlerThreads() throws Exception {
        for (int type : new int[]{Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        TestUtil.waitFor(() -> !(boolean) ReflectionHelpers.getField(service, "initializing"));
        Message ask = Message.obtain(null, NotificationService.ACTIVITY_UPDATE_FLAG);
        ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()));
        new Messenger(service.onBind(new Intent(app, NotificationService.class))).send(ask);
        // The update request makes the service register its three listeners, which destroy must
        // then remove.
        settle(() -> shadowOf(sensors).getListeners().size() == 3);
        List<Thread> threads = new ArrayList<>();
        // Each handler runs on its own looper thread, and the threads are found through these
        // field names.
        for (String handler : new String[]{"mServiceHandler", "mNotifUpdateHandler", "mWidgetUpdateHandler"}) {
            threads.add(((Handler) ReflectionHelpers.getField(service, handler)).getLooper().getThread());
        }
        controller.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        for (Thread thread : threads) {
            // Each thread is given up to ten seconds to end after destroy.
            thread.join(10000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }

    private static int count(ReadingDatabase db) {
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM reading", null);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }
}
