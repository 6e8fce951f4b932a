/*
 * On each broadcast, takes a partial wake lock and hands a pool thread the job of starting
 * BootService. The lock is released in a finally block once startService has returned or thrown,
 * so it covers the whole hand-off.
 */
package com.midezo.checker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.Keep;

import threading.PoolThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class  AlarmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Each receiver instance owns its own cached pool, which creates threads through
	 * PoolThreadFactory and reuses idle ones.
	 */
	protected ExecutorService executorPool = Executors.newCachedThreadPool(new PoolThreadFactory());
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// A new lock is made on every receipt and released once the pool task has started the service.
		final PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SMART_THERM");
		mWakeLock.acquire();
		if(!executorPool.isShutdown()){
			executorPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						Intent bootServiceIntent = new Intent(context, BootService.class);
						context.startService(bootServiceIntent);
					} finally {
						mWakeLock.release();
					}
				}
			});
		}
	}
}
