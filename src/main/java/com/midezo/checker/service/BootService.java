/*
 * A started service that, with notifications on in AppSettings, listens for the screen turning on
 * and passes each start command on to NotificationService. The settings live in a static field
 * shared by every instance and are loaded on a pool thread if nothing set them first. onCreate
 * queues the receiver registration and onStartCommand queues the NotificationService start.
 * onDestroy shuts the pool down before unregistering. The synchronized register and unregister
 * methods, together with the pool's shutdown state, keep the receiver registered at most once and
 * never after destruction.
 */
package com.midezo.checker.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Keep;

import com.midezo.checker.AppSettings;

import threading.PoolThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class BootService extends Service {
	
	public static final String ACTION_ACTIVITY_UPDATE_WIDGETS = "com.colortiger.thermo.ACTIVITY_UPDATE_WIDGETS";
	public static final String ACTION_SERVICE_NOTIFICATION_START = "com.colortiger.thermo.SERVICE_NOTIFICATION_UPDATE";
	public static final String ACTION_SERVICE_NOTIFICATION_UPDATE = "com.colortiger.thermo.SERVICE_NOTIFICATION_UPDATE";
	
	private ExecutorService executorPool = Executors.newCachedThreadPool(new PoolThreadFactory());
	/**
	 * Shared by all instances and settable from outside through setPrefs; when it is null, a pool
	 * task creates it from this service.
	 */
	static AppSettings prefs;
	
	private ScreenBroadcastReceiver mScreenBroadcastReceiver;

	public static AppSettings getPrefs() {
		return prefs;
	}

	public static void setPrefs(AppSettings prefs) {
		BootService.prefs = prefs;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(executorPool==null || executorPool.isShutdown()){
			executorPool = Executors.newCachedThreadPool(new PoolThreadFactory());
		}
		if(!executorPool.isShutdown()){
			executorPool.submit(new Runnable() {
				@Override
				public void run() {

					if(prefs==null)
						prefs = new AppSettings(BootService.this);
					if(prefs.isNotifications()) {
						registerScreenBroadcastReceiver();
					}
				}
			});
		}
		
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdownNow drops a registration task that is still pending; one already running either
		// registers before the unregistration below or, seeing the pool shut down, not at all.
		executorPool.shutdownNow();
		unregisterScreenBroadcastReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null && intent.getAction()!=null){
			intent.getAction();
		}		
		// With notifications on, each start refreshes the notification through NotificationService.
		if(!executorPool.isShutdown()){
			executorPool.submit(new Runnable() {
				@Override
				public void run() {
					if(prefs==null)
						prefs = new AppSettings(BootService.this);
					if(prefs.isNotifications())
						startService(new Intent(BootService.this, NotificationService.class));
				}
			});
		}

		// START_STICKY has the system restart a killed service and call this again, possibly with
		// a null intent, which the null check above allows for.
		return START_STICKY;
	}

	
	public synchronized void registerScreenBroadcastReceiver() {
        // Prevents registering twice, and after onDestroy.
        if (mScreenBroadcastReceiver == null && !executorPool.isShutdown()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
            registerReceiver(mScreenBroadcastReceiver, filter);
			Log.e(getPackageName(), "Registered 'screen on' receiver");
        }
    }

    /**
     * Clearing the field makes a second call do nothing, so unregisterReceiver is never called
     * twice for one registration.
     */
    public synchronized void unregisterScreenBroadcastReceiver() {
        if (mScreenBroadcastReceiver != null) {
            unregisterReceiver(mScreenBroadcastReceiver);
            mScreenBroadcastReceiver = null;
			Log.e(getPackageName(), "Unregistered 'screen on' receiver");
        }
    }
}
