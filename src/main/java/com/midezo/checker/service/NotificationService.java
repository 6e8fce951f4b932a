/*
 * Runs a background service that collects temperature, pressure and humidity values and answers
 * requests sent to its Messenger. Values come from device sensors where they exist, and otherwise
 * from a weather web service queried for the current location. Requests are handled on
 * ServiceHandler's worker thread, which hands a fresh Reading to the sensor listeners and, for
 * missing sensors, downloads weather data on the executor pool. sendReadingInfo then either queues
 * a delayed retry or replies with a copy of the Reading, and replies addressed to
 * NotifUpdateHandler redraw the ongoing notification. Setup runs asynchronously in onCreate, so
 * start commands that arrive earlier are queued and replayed once it finishes.
 */
package com.midezo.checker.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.midezo.checker.AppSettings;
import com.midezo.checker.GPSTracker;
import com.midezo.checker.WeatherApi;
import com.midezo.checker.activities.MainActivity;
import com.midezo.checker.db.Reading;
import com.midezo.checker.intouch.R;
import com.midezo.checker.service.event.HumiditySensorListener;
import com.midezo.checker.service.event.PressureSensorListener;
import com.midezo.checker.service.event.SensorNotificationTask;
import com.midezo.checker.service.event.ServiceSensorListener;
import com.midezo.checker.service.event.TemperatureSensorListener;
import com.midezo.checker.util.BitmapUtils;
import com.midezo.checker.util.DecimalParts;

import threading.PoolThreadFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import sensor.db.ReadingDatabase;

/**
 * Service that binds to receive updates from the sensors and pass the updates to the activity that calls it.
 */
@Keep
public class NotificationService extends Service
{
    /**
     * sendReadingInfo queues another retry only while a reading's retry count is below this value;
     * once it reaches 5, an incomplete reading is dropped without any reply.
     */
    public static final int MAX_RETRY_FAILURES = 5;
    /**
     * Placed in arg2 of a reply to say that no location could be obtained; NotifUpdateHandler
     * checks it to show the location settings notification instead of a temperature.
     */
    private static final int LOCATION_NOT_AVAILABLE_FLAG = 999999;
    /**
     * Message.what codes for the kinds of request; each reply echoes the request's code in what.
     * Retry messages use MESSAGE_RETRY_FLAG and carry the original code in arg1. Only the two
     * activity codes receive the live listeners and are answered even when the reading is
     * incomplete.
     */
    public static final int NOTIFICATION_UPDATE_FLAG = 111111, WIDGET_UPDATE_FLAG = 222222, ACTIVITY_UPDATE_FLAG = 333333,
            ACTIVITY_STATS_UPDATE_FLAG = 444444, ACTIVITY_UNBIND_FLAG = 555555, MESSAGE_RETRY_FLAG = 666666,
            WIDGET_UPDATE_FLAG_1X1 = 222223, WIDGET_UPDATE_FLAG_2X2 = 222224, WIDGET_UPDATE_FLAG_CHART_2X2 = 222225 ;
    public static final String TEMP_COLOR = "com.example.thermo.TEMP_COLOR", TEMP_READING = "com.example.thermo.TEMP_READING";
    /**
     * Durations in milliseconds: 60000 is one minute, 300000 five minutes and 3600000 one hour,
     * and the repeating refresh alarm uses the one hour value.
     */
    public static final int TIMEOUT_1_MIN = 60000, TIMEOUT_5_MINS = 300000, TIMEOUT_1_HOUR = 3600000,
            NOTIFICATION_SERVICE_REFRESH_INTERVAL = TIMEOUT_1_HOUR;

    /**
     * Shared pool for the setup task, weather downloads, database writes and uploads; each submit
     * first checks isShutdown because onDestroy shuts the pool down.
     */
    private ExecutorService executorPool = Executors.newCachedThreadPool(new PoolThreadFactory());
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotifyBuilder;
    /**
     * Single notification id; every notify and cancel uses it, so each update replaces the
     * notification already shown.
     */
    private int mNotifyID = 1142;
    /**
     * Wraps mServiceHandler; clients receive its binder from onBind, so their messages are handled
     * on the worker thread.
     */
    private Messenger mMessenger;
    private ServiceHandler mServiceHandler;
    private NotifUpdateHandler mNotifUpdateHandler;
    private WidgetUpdateHandler mWidgetUpdateHandler;
    private Handler mainThreadHandler;
    /**
     * Per-sensor tasks paired with the listeners; the unbind request and onDestroy remove them
     * from mServiceHandler's queue.
     */
    private SensorNotificationTask mTempAction, mPressAction, mHumidAction;
    /**
     * Sensor flags are set once during setup, and a false flag means that value is taken from the
     * weather download. hasEnoughReadings is refreshed from the database after each insert; while
     * it is false, saves are paced at one per minute.
     */
    private boolean hasTempSensor, hasPressSensor, hasHumidSensor, hasEnoughReadings;
    /**
     * Volatile because it is cleared on the main thread and read in onStartCommand; it stays true
     * from the start of onCreate until the setup task's posted reset runs.
     */
    private volatile boolean initializing = false;
    private ServiceSensorListener temperatureListener, pressureListener, humidityListener;
    private SensorManager mSensorManager;
    private ReadingDatabase db;
    /**
     * lastStatsRequestTstamp allows one stats request every five minutes, and a value of zero lets
     * the next request through at once. lastSavedReadingTime uses Integer.MIN_VALUE for "nothing
     * saved yet", but setup sets it to the current time.
     */
    private long lastStatsRequestTstamp, lastSavedReadingTime = Integer.MIN_VALUE;
    /**
     * Last response body from the stats server, attached to outgoing readings when the device has
     * a temperature sensor; the empty string means no response has been stored.
     */
    private String lastStats = "";
    /**
     * Concurrent queue because onStartCommand adds to it on the main thread while the setup task
     * drains it on a pool thread.
     */
    private ConcurrentLinkedQueue <PendingAction> pendingActions = new ConcurrentLinkedQueue<>();
    private AppSettings prefs = null;
    private GPSTracker tracker = null;
    private AlarmManager mAlarmManager;

    /**
     * This method is called when MainActivity or the widget bind to the service.
     *
     * @param intent
     * @return Binder
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }

    /**
     * This method is called once when the service is created. It obtains the alarm
     * manager, sensor manager and sets up our executor pool.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // The field initializer already made a pool; this replaces it only when it is missing or
        // was shut down by an earlier onDestroy.
        if(executorPool == null || executorPool.isShutdown())
            executorPool = Executors.newCachedThreadPool(new PoolThreadFactory());
        // Created in onCreate, so it runs its tasks on the main thread; it is used for the
        // GPSTracker construction, the initializing reset and the replayed starts.
        mainThreadHandler = new Handler();
        //Start a new thread that will handle the requests sent to the messenger.
        HandlerThread workerThread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        // All client requests, notification requests and retries run one after another on this
        // background looper, so sensor registration and reply building stay off the main thread.
        mServiceHandler = new ServiceHandler(workerThread.getLooper());

        mMessenger = new Messenger(mServiceHandler);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Set before the setup task is submitted, so from here until the posted reset every
        // onStartCommand call is queued instead of using handlers that may not exist yet.
        initializing = true;
        if(!executorPool.isShutdown())
            executorPool.submit(new Runnable() {
                @Override
                public void run() {
                    //Init our database connector for saving and retrieving readings.
                    db = new ReadingDatabase(NotificationService.this);

                    // Reuses BootService's AppSettings instance when there is one; otherwise
                    // creates one and publishes it back, so both services share one settings
                    // object.
                    prefs = BootService.getPrefs();
                    if (prefs == null) {
                        prefs = new AppSettings(NotificationService.this);
                        BootService.setPrefs(prefs);
                    }
                    List<Sensor> deviceSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
                    //Check which of the temperature, pressure and humidity sensors the device has.
                    for (Sensor sensor : deviceSensors) {
                        // Each flag only changes from false to true, so several sensors of the
                        // same type simply leave it set.
                        if (!hasTempSensor) {
                            if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE)
                                hasTempSensor = true;
                        }
                        if (!hasPressSensor) {
                            if (sensor.getType() == Sensor.TYPE_PRESSURE)
                                hasPressSensor = true;
                        }
                        if (!hasHumidSensor) {
                            if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY)
                                hasHumidSensor = true;
                        }
                    }
                    // Separate threads keep notification redraws and widget messages from queuing
                    // behind request and sensor work on the service handler thread.
                    HandlerThread widgetThread = new HandlerThread("WidgetHandlerThread",
                            Process.THREAD_PRIORITY_BACKGROUND);
                    widgetThread.start();
                    HandlerThread notifThread = new HandlerThread("NotificationHandlerThread",
                            Process.THREAD_PRIORITY_BACKGROUND);
                    notifThread.start();
                    mWidgetUpdateHandler = new WidgetUpdateHandler(widgetThread.getLooper());
                    mNotifUpdateHandler = new NotifUpdateHandler(notifThread.getLooper());
                    // This single builder is reused by every notification method, so style,
                    // colour, subtext and content intent carry over from one update to the next
                    // unless they are replaced.
                    mNotifyBuilder = new NotificationCompat.Builder(NotificationService.this);
                    // A location provider is needed when any sensor is missing, because those
                    // values come from the weather download, and when autosave or autoupload may
                    // attach coordinates.
                    if ((!hasTempSensor || !hasHumidSensor || !hasPressSensor) || prefs.isAutosave() || prefs.isAutoupload()) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //Init our provider for location info.
                                tracker = new GPSTracker(NotificationService.this);
                            }
                        });
                    }
                    // Listener and task refer to each other: the task wraps the listener and the
                    // listener receives the task through setAction. The listener is given
                    // mServiceHandler as its handler.
                    if (hasTempSensor) {
                        temperatureListener = new TemperatureSensorListener(mSensorManager, mServiceHandler);
                        mTempAction = new SensorNotificationTask(temperatureListener, NotificationService.this);
                        temperatureListener.setAction(mTempAction);
                    }
                    if (hasHumidSensor) {
                        humidityListener = new HumiditySensorListener(mSensorManager, mServiceHandler);
                        mHumidAction = new SensorNotificationTask(humidityListener, NotificationService.this);
                        humidityListener.setAction(mHumidAction);
                    }
                    if (hasPressSensor) {
                        pressureListener = new PressureSensorListener(mSensorManager, mServiceHandler);
                        mPressAction = new SensorNotificationTask(pressureListener, NotificationService.this);
                        pressureListener.setAction(mPressAction);
                    }
                    // Enabling schedules the hourly alarm and shows the placeholder notification;
                    // disabling cancels both.
                    if (prefs.isNotifications())
                        enableNotificationService();
                    else
                        disableNotificationService();
                    // Starts the save clock at setup time. While hasEnoughReadings is false, a
                    // reading 30 seconds later is skipped because 60000 ms have not yet passed,
                    // and a reading 61 seconds later can be saved.
                    lastSavedReadingTime = System.currentTimeMillis();
                    // The reset is posted to the main thread before the replays below, and the
                    // replays are delayed by 100 ms, so initializing is already false when they
                    // run and they are not queued again.
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initializing = false;
                        }
                    });
                    // Empties the queue in arrival order and replays each start on the main thread
                    // through onStartCommand, which now sends a notification request.
                    if(pendingActions.size() > 0)
                    {
                        while(!pendingActions.isEmpty())
                        {
                            final PendingAction pendingAction = pendingActions.remove();
                            mainThreadHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onStartCommand(pendingAction.intent, pendingAction.flags, pendingAction.startId);
                                }
                            }, 100);
                        }
                    }
                }
            });
    }

    /**
     * Method gets called once the service is shutting down. We need to cancel the alarm manager,
     * shutdown our thread pool etc.
     */
    @Override
    public void onDestroy()
    {
        // shutdownNow interrupts running pool tasks; later submits are skipped by the isShutdown
        // checks.
        executorPool.shutdownNow();
        disableNotificationService();
        mServiceHandler.removeCallbacks(mTempAction);
        mServiceHandler.removeCallbacks(mPressAction);
        mServiceHandler.removeCallbacks(mHumidAction);
        //Stop the sensor updates and the handler threads.
        if(hasTempSensor)
            mSensorManager.unregisterListener(temperatureListener);
        if(hasHumidSensor)
            mSensorManager.unregisterListener(humidityListener);
        if(hasPressSensor)
            mSensorManager.unregisterListener(pressureListener);
        // Quitting the loopers ends the handler threads and discards the messages still waiting in
        // their queues.
        mServiceHandler.getLooper().quit();
        // These two handlers are made by the setup task, so they can still be null if the service
        // is destroyed before setup finishes.
        if(mNotifUpdateHandler != null)
            mNotifUpdateHandler.getLooper().quit();
        if(mWidgetUpdateHandler != null)
            mWidgetUpdateHandler.getLooper().quit();
        if(pendingActions != null && !pendingActions.isEmpty())
            pendingActions.clear();
        //Don't forget to stop our location provider.
        if (tracker != null)
            tracker.stopUsingGPS();
    }

    /**
     * Each start asks the service handler for a reading for the notification; starts that come
     * while the service is initializing wait in pendingActions.
     *
     * @param intent
     * @param flags
     * @param startId
     * @return START_REDELIVER_INTENT
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // During setup mNotifUpdateHandler may not exist yet, so the start's arguments are stored
        // and replayed later.
        if(initializing) {
            PendingAction action = new PendingAction();
            action.intent = intent;
            action.flags = flags;
            action.startId = startId;
            pendingActions.add(action);
        } else {
            // Notification refreshes take the same path as client requests, with
            // NotifUpdateHandler as the reply target, so the finished Reading ends up redrawing
            // the notification.
            Message msg = mServiceHandler.obtainMessage(NOTIFICATION_UPDATE_FLAG);
            msg.replyTo = new Messenger(mNotifUpdateHandler);
            msg.sendToTarget();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * The list holds entries only for sensors that exist, in the order temperature, pressure,
     * humidity; it is empty on a device with none of them.
     */
    private List<ServiceSensorListener> getListenersForMessage(Message message) {
        //Activity requests use the listeners themselves, every other request gets copies.
        List <ServiceSensorListener> listeners = null;
        switch (message.what) {
            case NotificationService.ACTIVITY_UPDATE_FLAG:
            case NotificationService.ACTIVITY_STATS_UPDATE_FLAG:
                listeners = new ArrayList<ServiceSensorListener>() {{
                    if (hasTempSensor) add(temperatureListener);
                    if (hasPressSensor) add(pressureListener);
                    if (hasHumidSensor) add(humidityListener);
                }};
                break;
            default:
                listeners = new ArrayList<ServiceSensorListener>() {{
                    if (hasTempSensor) add(temperatureListener.getCopy());
                    if (hasPressSensor) add(pressureListener.getCopy());
                    if (hasHumidSensor) add(humidityListener.getCopy());
                }};
                break;
        }
        return listeners;
    }

    /**
     * Identifier of the device.
     *
     * @return The Android ID of the device
     */
    public String getUdid()
    {
        // Sent as the "udid" field of every upload.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Builds the request URL by replacing "ZZ" in MainActivity.NET_WEATHER with "metric" and
     * returns the raw response text; getReadingInfo parses it as JSON with a "main" object.
     */
    public String downloadTemp(Location curLocation) throws IOException
    {
        String url = MainActivity.NET_WEATHER.replace("ZZ", "metric");
        Log.e(Thread.currentThread().getName() + "#url", url);
        String readings = WeatherApi.fetchWeather(url, curLocation);
        Log.d("#reading", "" + readings);
        return readings;
    }
    /**
     * Tests the thresholds from degrees[5] down to degrees[0], and each lower match overwrites the
     * last, so the result is the lowest band the value falls below. A value at or above degrees[5]
     * stays hot3, and a value below degrees[3] but not below degrees[2] ends as neutral. STEPS_F
     * is used when the units setting is 102, otherwise STEPS_C.
     */
    public int getColorForTemperature(final double readingTemp, int offset, Context appContext)
    {
        int color = R.color.hot3;
        // Error and unset temperatures skip the bands and return Color.GRAY itself rather than a
        // colour looked up from resources.
        if(readingTemp != Reading.READING_ERR && readingTemp != Integer.MIN_VALUE) {
            double degrees[] = MainActivity.STEPS_C;
            if (prefs.getUnits() == 102)
                degrees = MainActivity.STEPS_F;
            if (readingTemp + offset < degrees[5]) color = R.color.hot2;
            if (readingTemp + offset < degrees[4]) color = R.color.hot1;
            if (readingTemp + offset < degrees[3]) color = R.color.neutral;
            if (readingTemp + offset < degrees[2]) color = R.color.cold1;
            if (readingTemp + offset < degrees[1]) color = R.color.cold2;
            if (readingTemp + offset < degrees[0]) color = R.color.cold3;
            return appContext.getResources().getColor(color);
        }
        color = Color.GRAY;
        return color;
    }
    /**
     * Worker-thread handler behind mMessenger; it decides the request type, attaches a Reading to
     * the listeners and starts the location lookup for missing sensors.
     */
    public final class ServiceHandler extends Handler
    {
        public ServiceHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * Method is called whenever a message is received from the activity or one of the receivers.
         *
         * @param msg
         */
        @Override
        public void handleMessage(final Message msg)
        {
            // Final so that the delayed retry runnable and the location callback can capture the
            // same Reading.
            final Reading r;
            switch (msg.what)
            {
                // Widget requests build a new Reading and then continue into the shared listener
                // and location steps below, the same as the default case.
                case WIDGET_UPDATE_FLAG:
                    r = new Reading();
                    Set<Integer> widgetIds = new HashSet<Integer>(msg.peekData().getIntegerArrayList(AppWidgetManager.EXTRA_APPWIDGET_IDS));
                    Context appContext = getApplicationContext();
                break;
                case ACTIVITY_UNBIND_FLAG://All clients have been unbound, stop sensor updates.
                    if(hasTempSensor) {
                        mSensorManager.unregisterListener(temperatureListener);
                        mServiceHandler.removeCallbacks(mTempAction);
                    }
                    if(hasHumidSensor) {
                        mSensorManager.unregisterListener(humidityListener);
                        mServiceHandler.removeCallbacks(mHumidAction);
                    }
                    if(hasPressSensor) {
                        mSensorManager.unregisterListener(pressureListener);
                        mServiceHandler.removeCallbacks(mPressAction);
                    }
                    // Resetting the timestamp lets the next stats-enabled save request stats at
                    // once instead of waiting out the five minutes.
                    lastStatsRequestTstamp = 0;
                    // Returns before the shared code below, so an unbind never registers listeners
                    // again.
                    return;
                case MESSAGE_RETRY_FLAG:
                    //Copy the message, the looper recycles the original once this method returns.
                    final Message origMessage = Message.obtain(msg);
                    if(msg.obj != null)//Reuse the original reading and message to retry.
                    {
                        // Restores the original request code so sendReadingInfo treats the retry
                        // like the first attempt. With no reading attached, the copy keeps
                        // MESSAGE_RETRY_FLAG and a blank Reading is used.
                        origMessage.what = msg.arg1;
                        r = (Reading) msg.obj;
                        // sendReadingInfo checks the count before queuing the retry, and the
                        // increment happens here when the retry is handled.
                        r.increaseRetryFailures();
                    }
                    else
                    {
                        r = new Reading();
                    }
                    // Checks the same Reading again after 300 ms; the listeners and any weather
                    // download still hold this object and can fill it in meanwhile.
                    mServiceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendReadingInfo(r, origMessage);
                        }
                    }, 300);
                    // Returns so that a retry neither registers listeners again nor starts another
                    // location lookup.
                    return;
                default:
                    r = new Reading();
                break;
            }
            // prefs is set by the setup task, so a message handled earlier gets no offset.
            if(prefs != null)
                r.setOffset(prefs.getOffset());
            // Every listener receives this Reading and this request, so sensor values are written
            // into the same object that getReadingInfo fills from weather data.
            List<ServiceSensorListener> listeners = getListenersForMessage(msg);
            for(ServiceSensorListener listener : listeners)
            {
                if(listener != null) {
                    listener.setReading(r);
                    listener.setMsg(msg);
                    listener.register();
                }
            }
            if(!hasTempSensor || !hasHumidSensor || !hasPressSensor) {
                // The tracker may not exist yet, because setup creates it only under some
                // conditions and posts that work to the main thread, so it is built here on the
                // worker thread when needed.
                if(tracker == null)
                    tracker = new GPSTracker(NotificationService.this);
                //We have to check if we have some location info.
                if(!tracker.canGetLocation()) {
                    // Without location access, the requester is told through the location flag and
                    // no weather download starts.
                    setLocationSettingsNotification(msg);
                    return;
                }
                Location gpsLocation = tracker.getLocation();
                // A known location starts the download at once; otherwise the callback waits for
                // the first fix, starts the download with it and stops location updates.
                if(gpsLocation != null)
                    getReadingInfo(msg, r, gpsLocation);
                else
                {
                    //Copy the message, the looper recycles the original once this method returns.
                    final Message locationMessage = Message.obtain(msg);
                    tracker.setListener(new GPSTracker.LocationCallback() {
                        @Override
                        public void onLocationChanged(Location location) {
                            getReadingInfo(locationMessage, r, location);
                            tracker.stopUsingGPS();
                        }
                    });
                }
            }
        }
    }
    /**
     * Receives the finished readings for notification requests, on its own thread, and redraws the
     * notification from them.
     */
    public final class NotifUpdateHandler extends Handler
    {
        public NotifUpdateHandler(Looper looper)
        {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg)
        {
            // Replies are ignored when notifications are off or no Reading is attached.
            if(prefs.isNotifications() && msg.obj != null && msg.obj instanceof Reading) {
                // Drops older notification replies still queued, so only the newest reading is
                // drawn.
                if(hasMessages(NOTIFICATION_UPDATE_FLAG))
                    removeMessages(NOTIFICATION_UPDATE_FLAG);
                Reading reading = (Reading) msg.obj;
                // Replies from setLocationSettingsNotification(Message) carry the location flag
                // and switch the notification to the location settings prompt.
                if (msg.arg2 != LOCATION_NOT_AVAILABLE_FLAG) {
                    double temp = reading.getTemperature();
                    // Unit conversion and the offset apply only to valid values; sentinel values
                    // reach setTemperature unchanged and bring back the placeholder notification.
                    // For example, a converted 68 with an offset of 2 is shown as 70.
                    if (temp != Integer.MIN_VALUE && temp != Reading.READING_ERR) {
                        if (prefs.getUnits() == 102)
                            temp = AppSettings.celsiusToFahrenheit(temp);
                        temp = temp + reading.getOffset();//Apply the reading offset.
                    }
                    setTemperature(temp);
                } else
                    setLocationSettingsNotification();
            }
        }
    }
    public final class WidgetUpdateHandler extends Handler
    {
        public WidgetUpdateHandler(Looper looper)
        {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg)
        {
            msg.peekData();
        }
    }
    /**
     * Builds its own copy of the request, because the caller's message is recycled, then downloads
     * and parses the weather on the pool. Only values without a device sensor are taken from the
     * JSON. Any failure marks the reading as an error, and the finally block always timestamps it
     * and passes it to sendReadingInfo, which decides between retry and reply.
     */
    public void getReadingInfo(final Message message, final Reading reading, final Location gpsLocation)
    {
        final Message replyMessage = mServiceHandler.obtainMessage();//Copy of the request, answered once the reading is complete.
        replyMessage.replyTo = message.replyTo;
        replyMessage.what = message.what;
        replyMessage.arg1 = message.arg1;
        replyMessage.arg2 = message.arg2;
        replyMessage.setData(message.peekData());
        replyMessage.obj = reading;
        if(!executorPool.isShutdown())
            executorPool.submit(new Runnable() {
            @Override
            public void run() {
                try
                {
                    JSONObject mainObj = new JSONObject(downloadTemp(gpsLocation));
                    mainObj = mainObj.getJSONObject("main");
                    if(!hasTempSensor) {
                        String temp = mainObj.getString("temp");
                        // Truncates rather than rounds: "21.7" becomes 21 and "-3.9" becomes -3.
                        if(temp.contains("."))//Strip the decimal/fraction.
                            temp = temp.substring(0, temp.indexOf('.'));
                        reading.setTemperature(Double.parseDouble(temp));
                    }
                    if(!hasPressSensor) {
                        String pressure = mainObj.getString("pressure");
                        // Rounded to the nearest whole value, so "1013.6" becomes 1014.
                        reading.setPressure(Math.round(Double.parseDouble(pressure)));
                    }
                    if(!hasHumidSensor) {
                        String humidity = mainObj.getString("humidity");
                        // Parsed as an integer, so a value such as "65.5" throws and marks the
                        // whole reading as an error.
                        reading.setHumidity(Integer.parseInt(humidity));
                    }
                }
                catch(JSONException ex)
                {
                    ex.printStackTrace();
                    reading.setErrorReadings();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    reading.setErrorReadings();
                }
                finally
                {
                    reading.setTstamp(System.currentTimeMillis());
                    sendReadingInfo(reading, replyMessage);
                }
            }
        });
    }
    /**
     * Runs on a pool thread after a download or on the service thread after a retry. Requests
     * other than the two activity codes must have complete readings, and stats requests need some
     * stats; otherwise a retry is queued while the count allows, or the reading is dropped.
     * Complete readings may be saved first and are then sent to the requester as a copy.
     */
    public void sendReadingInfo(Reading reading, Message message)
    {
        Messenger replyTo = message.replyTo;
        Message replyMessage = Message.obtain();
        if(replyTo == null || replyMessage == null)
            return;//Could not obtain a handle to the service client or make a message.
        if((message.what != ACTIVITY_UPDATE_FLAG && message.what != ACTIVITY_STATS_UPDATE_FLAG
                && reading.hasMissingInfo()) || (message.what == ACTIVITY_STATS_UPDATE_FLAG
                && reading.getStats() == null && lastStats == null)){
            if(reading.getRetryFailures() < MAX_RETRY_FAILURES) {
                // The retry carries the original code in arg1 and the same Reading in obj, so data
                // gathered so far is kept and the retry count accumulates.
                Message retryMessage = mServiceHandler.obtainMessage();
                retryMessage.replyTo = message.replyTo;
                retryMessage.what = MESSAGE_RETRY_FLAG;
                retryMessage.arg1 = message.what;
                retryMessage.arg2 = message.arg2;
                retryMessage.setData(message.peekData());
                retryMessage.obj = reading;
                retryMessage.sendToTarget();
            }
            return;//Information is missing, retry later.
        }
        //Populate the message to send back to the client.
        replyMessage.what = message.what;
        replyMessage.setData(message.peekData());
        // Saving happens before the stats are attached and before the copy is made; the request
        // code chooses how the save is done.
        if(prefs.isAutosave())//Also save the reading to the db if AutoSave mode is enabled.
        {
            saveReadingToDatabase(reading, message);
        }
        // The device must have a temperature sensor, and the stored response must be neither null
        // nor empty.
        if(hasTempSensor && lastStats != null && !lastStats.equals(""))
            reading.setStats(lastStats);//Include the stats for the most recent request sent to the server.
        replyMessage.obj = reading.getCopy();//A snapshot: the listeners and the weather thread go on writing to the reading.
        try {
            replyTo.send(replyMessage);//Send the reading to the client.
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Notification requests request stats only when the device has a temperature sensor. Activity
     * updates may auto-upload, and stats updates add a stats request. Every other code, widget
     * requests included, is saved read-only and never auto-uploaded.
     */
    public void saveReadingToDatabase(final Reading readingToSave, Message msg)
    {
        switch (msg.what)
        {
            case NOTIFICATION_UPDATE_FLAG:
                saveTempForNotifications(readingToSave);
                break;
            case ACTIVITY_UPDATE_FLAG:
                saveToDatabase(readingToSave, false);
                break;
            case ACTIVITY_STATS_UPDATE_FLAG:
                saveToDatabase(readingToSave, false, true);
                break;
            default:
                saveToDatabase(readingToSave, true);
                break;
        }
    }

    /**
     * Saves a reading coming from a notification update, requesting the stats when the device
     * has a temperature sensor.
     *
     * @param reading
     */
    public void saveTempForNotifications(final Reading reading)
    {
        saveToDatabase(reading, false, hasTempSensor);
    }

    public void saveToDatabase(final Reading reading, final boolean readOnly)
    {
        saveToDatabase(reading, readOnly, false);
    }
    /**
     * The third flag does two things. When set, it requests stats at most every five minutes and
     * shows the reply as a subtext when there is a temperature sensor. It also sets the readonly
     * marker of the autoupload post, which is marked readonly exactly when the flag is false.
     */
    public void saveToDatabase(final Reading reading, final boolean readOnly, final boolean noUploads)
    {
        long now = System.currentTimeMillis();
        //Request the stats at most once every 5 minutes.
        if(noUploads && lastStatsRequestTstamp + NotificationService.TIMEOUT_5_MINS < now) {
            uploadTemp(reading, noUploads, hasTempSensor);
            lastStatsRequestTstamp = now;
        }
        // A save needs an incomplete history, an hour since the last save, or no save yet, and
        // also a complete, error-free reading. With enough readings and a last save at T, a
        // reading at T plus 59 minutes is skipped and one at T plus 61 minutes is saved.
        if((lastSavedReadingTime == Integer.MIN_VALUE || !hasEnoughReadings ||
                lastSavedReadingTime + NotificationService.TIMEOUT_1_HOUR < now) &&
                !reading.hasMissingInfo() && !reading.hasErrorInfo())
        {
            if(!hasEnoughReadings && lastSavedReadingTime != Integer.MIN_VALUE &&
                    lastSavedReadingTime + NotificationService.TIMEOUT_1_MIN >= now)
                return;//Not enough readings yet: save at most once a minute.
            lastSavedReadingTime = now;//Recorded now, so values arriving together save and upload one reading.
            if(prefs.isAutosave())
            {
                // Coordinates are attached only when the tracker currently has a location;
                // otherwise the reading is saved without them.
                if(tracker != null && tracker.getLocation() != null)
                {
                    reading.setLat(tracker.getLocation().getLatitude());
                    reading.setLon(tracker.getLocation().getLongitude());
                }
                if(!executorPool.isShutdown())
                    executorPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            //We have a valid reading to save to DB.
                            db.insertReading(reading);
                            // Both fields are refreshed from the database after the insert, so
                            // lastSavedReadingTime becomes the database's latest timestamp rather
                            // than the local clock value set above.
                            hasEnoughReadings = db.hasEnoughReadings();
                            lastSavedReadingTime = db.getLastTimestamp();
                        }
                    });
            }
            // Automatic uploads are sent only when the setting is on and the caller did not ask
            // for read-only.
            if(prefs.isAutoupload() && !readOnly)
                uploadTemp(reading, !noUploads, false);
        }
    }

    /**
     * Method for just the site upload.
     *
     * @param reading to post to our server.
     * @param readOnly marks the request as read-only.
     */
    public void uploadTemp(final Reading reading, final boolean readOnly, final boolean toast)
    {
        // Location is read on the calling thread; the post runs on the pool. Temperature and
        // pressure are sent as truncated integers, so 21.9 is sent as "21". The response replaces
        // lastStats and is stored on the reading. Any exception is printed and the rest is
        // skipped, so a failed post leaves lastStats as it was.
        String lat = null, lon = null;
        if(tracker != null && tracker.getLocation() != null)
        {
            lat = String.valueOf(tracker.getLocation().getLatitude());
            lon = String.valueOf(tracker.getLocation().getLongitude());
        }
        // lat and lon are set together above, so either both coordinates are sent or neither is.
        final String latitude = lon != null ? lat : null;
        final String longitude = lon;
        if(!executorPool.isShutdown())
            executorPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            //Send the device id, the location and the values of the sensors.
                            HashMap <String, String> map = new HashMap<>();
                            map.put("udid", "" + getUdid());
                            map.put("temperature", "" + (int)reading.getTemperature());
                            map.put("pressure", "" + (int)reading.getPressure());
                            map.put("humidity", "" + reading.getHumidity());
                            map.put("tstamp", "" + System.currentTimeMillis());
                            if(latitude != null)
                                map.put("lat", latitude);
                            if(longitude != null)
                                map.put("lon", longitude);
                            if(readOnly)
                                map.put("readonly", "true");
                            if(hasPressSensor)
                                map.put("sensor", "true");
                            // The endpoint comes from the "stats.url" system property, falling
                            // back to the built-in default. lastStats is written here from pool
                            // threads and read by sendReadingInfo.
                            lastStats = WeatherApi.postParams(map, System.getProperty("stats.url", "https://203.0.113.10/thermo/poke.php"));
                            reading.setStats(lastStats);
                            if(toast && hasTempSensor && prefs.isNotifications())
                            {
                                // Parses the response as JSON; if it is not valid JSON the outer
                                // catch takes over, after lastStats was already stored.
                                final JSONObject message = new JSONObject(lastStats);
                                mServiceHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Any exception here, such as a missing "msg" field,
                                            // is ignored and the notification stays as it was.
                                            setStatsNotifText(message.getString("msg"));
                                        }
                                        catch (Exception ex){}
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Placeholder notification: the title string with spaces removed, a large icon drawn with
     * "?°", and the unit label. Tapping it opens MainActivity; setOngoing keeps the user from
     * swiping it away.
     */
    private void initNotification()
    {
        Intent mainIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder notifStackBuilder = TaskStackBuilder.create(this);
        notifStackBuilder.addNextIntent(mainIntent);
        mNotifyBuilder
                        .setContentTitle(getString(R.string.title).replace(" ", ""))
                        .setContentText(getString(prefs.getUnits() == 101 ? R.string.temp_c : R.string.temp_f))
                        .setSmallIcon(R.drawable.ic_notif_status_x)
                        .setLargeIcon(BitmapUtils.drawTextOnDrawable(R.drawable.notif_icon_bw, "?\u00B0", 35, NotificationService.this))
                        .setContentIntent(notifStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setOngoing(true);
        mNotificationManager.notify(mNotifyID, mNotifyBuilder.build());
    }

    /**
     * Adds the stats message as subtext on the shared builder and keeps the style and text set
     * earlier.
     */
    private void setStatsNotifText(String msg)
    {
        Intent mainIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder notifStackBuilder = TaskStackBuilder.create(this);
        notifStackBuilder.addNextIntent(mainIntent);
        mNotifyBuilder
                .setSubText(msg)
                .setContentIntent(notifStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true);
        mNotificationManager.notify(mNotifyID, mNotifyBuilder.build());
    }

    /**
     * Replies to the requester with the location flag in arg2 and an empty Reading, leaving what
     * at its default; nothing is sent when the request has no reply target.
     */
    private void setLocationSettingsNotification(final Message msg)
    {
        Messenger replyTo = msg.replyTo;
        Message replyMessage = Message.obtain();
        if (replyMessage != null) {
            replyMessage.arg2 = LOCATION_NOT_AVAILABLE_FLAG;//Tell the client that no location is available.
            replyMessage.obj = new Reading();
        }
        if (replyTo != null)
            try {
                replyTo.send(replyMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }
    /**
     * Shows a notification that opens the location settings on top of MainActivity.
     */
    private void setLocationSettingsNotification()
    {
        Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        Intent mainActIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder notifStackBuilder = TaskStackBuilder.create(this);
        notifStackBuilder.addNextIntent(mainActIntent);
        // Settings is placed on top of MainActivity in the back stack, so leaving the location
        // settings screen returns to the app.
        notifStackBuilder.addNextIntent(gpsIntent);
        PendingIntent gpsReceiverPendingIntent = notifStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
        mStyle.setBigContentTitle(getString(R.string.title).replace(" ", ""));
        mStyle.setSummaryText(getString(R.string.gps_enable_text));
        // This style stays on the shared builder until setTemperature replaces it.
        mNotifyBuilder.setStyle(mStyle);
        mNotifyBuilder.setContentTitle(getString(R.string.title).replace(" ", ""))
                    .setSmallIcon(R.drawable.ic_notif_status_x)
                    .setLargeIcon(BitmapUtils.drawTextOnDrawable(R.drawable.notif_icon_bw, "?\u00B0", 35, NotificationService.this))
                    .setContentIntent(gpsReceiverPendingIntent)
                    .setOngoing(true);
        mNotificationManager.notify(mNotifyID, mNotifyBuilder.build());
    }

    /**
     * Text is the integer part, the fraction with the locale's separator only when it is non-zero,
     * a degree sign and the unit label, so a whole-number value shows as just the number and the
     * degree sign. The colour is the fixed background colour in one-colour mode, otherwise the
     * temperature band, looked up with offset 0 because the caller already added the offset.
     */
    private void setTemperature(double temp)
    {
        if(temp == Reading.READING_ERR || temp == Integer.MIN_VALUE)//No valid temperature, show the default notification.
        {
            initNotification();
            return;
        }
        DecimalParts decimalParts = new DecimalParts(temp, NotificationService.this);
        Intent mainIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder notifStackBuilder = TaskStackBuilder.create(this);
        notifStackBuilder.addNextIntent(mainIntent);
        mNotifyBuilder.setContentIntent(notifStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        final int colour;
        if(prefs.isOneColor())
            colour = prefs.getBackgroundColor();
        else
            colour = getColorForTemperature(temp, 0, this);
        NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
        mStyle.setBigContentTitle(getString(R.string.title).replace(" ", ""));
        mStyle.bigText(
                "" + decimalParts.integerPart + (decimalParts.hasNonZeroFraction() ? (decimalParts.decimalSeparator + decimalParts.fractionPart) : "") + '\u00B0' +
                    " " + getString(prefs.getUnits() == 101 ? R.string.temp_c : R.string.temp_f)
        );
        mNotifyBuilder.setStyle(mStyle).setColor(colour);
        mNotificationManager.notify(mNotifyID, mNotifyBuilder.build());
    }

    private void cancelRepeatedNotificationRefresh()
    {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is
        // cancelled if no alarm was scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,
                AlarmBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null)
        {
            //Cancel the repeating intent, then cancel the pending intent itself.
            mAlarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
    private void setRepeatedNotificationRefresh()
    {
        // Clears any earlier alarm, then schedules a wakeup alarm that fires immediately and then
        // every hour, broadcasting to AlarmBroadcastReceiver.
        cancelRepeatedNotificationRefresh();
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                NotificationService.NOTIFICATION_SERVICE_REFRESH_INTERVAL, PendingIntent.getBroadcast(
                        this, 0, new Intent(this, AlarmBroadcastReceiver.class),
                                PendingIntent.FLAG_UPDATE_CURRENT));
    }
    private void disableNotificationService()
    {
        cancelRepeatedNotificationRefresh();
        clearNotifications();
    }
    private void clearNotifications()
    {
        mNotificationManager.cancel(mNotifyID);
    }
    private void enableNotificationService()
    {
        setRepeatedNotificationRefresh();
        initNotification();
    }
    /**
     * Holds the arguments of a start command received during setup so that onStartCommand can be
     * called again with them later.
     */
    public class PendingAction
    {
        int startId;
        int flags;
        Intent intent;
    }
}
