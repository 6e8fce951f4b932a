/*
 * Relative-humidity version of ServiceSensorListener. It stores each value in the reading as a
 * whole number and reports a change whenever that number differs from the last one sent.
 */
package com.midezo.checker.service.event;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

public class HumiditySensorListener extends ServiceSensorListener {

	public HumiditySensorListener(SensorManager manager, Handler handler) {
		super(manager, handler);
	}

	@Override
	public HumiditySensorListener getCopy() {
		HumiditySensorListener listener = new HumiditySensorListener(manager,handler);
		listener.setAction(new SensorNotificationTask(listener, getAction().getService()));
		listener.setData(getData());
		listener.setUnregisterAfterChange(true);
		return listener;
	}
	

	@SuppressLint("InlinedApi")
	@Override
	public Sensor getTargetSensor() {
		return manager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
	}
	
	@Override
	public boolean differsFromLastValue() {
		return (lastSentReading== null || (reading !=null && reading.getHumidity()!=lastSentReading.getHumidity()));
	}
	
	@Override
	public void setValue(double value) {
		// The cast drops the fraction, so 45.1 and 45.9 both store 45 and produce no change.
		if(reading!=null)
			reading.setHumidity((int)value);
	}

}
