/*
 * On each broadcast, such as the screen-on events BootService registers it for, queues a pool task
 * that starts BootService, holding a partial wake lock only around the submission.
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
public class ScreenBroadcastReceiver extends BroadcastReceiver {

	private ExecutorService executorPool = Executors.newCachedThreadPool(new PoolThreadFactory());
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SMART_THERM");
		mWakeLock.acquire();
		if(!executorPool.isShutdown()){
			executorPool.submit(new Runnable() {

				@Override
				public void run() {
					Intent bootServiceIntent = new Intent(context, BootService.class);
					context.startService(bootServiceIntent);
				}
			});
		}
		// The lock is released as soon as submit returns, not when the task finishes, so the task
		// can run after the lock is gone.
		mWakeLock.release();
	}
}
