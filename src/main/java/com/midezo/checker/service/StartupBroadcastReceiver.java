/*
 * Starts BootService directly on the receiving thread, holding a partial wake lock around the
 * call.
 */
package com.midezo.checker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.Keep;

@Keep
public class StartupBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SMART_THERM");
		mWakeLock.acquire();
		Intent bootServiceIntent = new Intent(context, BootService.class);
		context.startService(bootServiceIntent);
		// startService only queues the start and returns, so the lock does not cover the service's
		// own work.
		mWakeLock.release();
	}
}
