/*
 * Ambient-temperature version of ServiceSensorListener. It stores each value unchanged and reports
 * any change from the last temperature sent.
 */
package com.midezo.checker.service.event;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

public class TemperatureSensorListener extends ServiceSensorListener {

	public TemperatureSensorListener(SensorManager manager, Handler handler) {
		super(manager, handler);
	}

	/**
	 * Builds the same kind of one-shot copy as the other listeners, with its own task bound to
	 * itself.
	 */
	@Override
	public TemperatureSensorListener getCopy() {
		TemperatureSensorListener listener = new TemperatureSensorListener(manager,handler);
		listener.setAction(new SensorNotificationTask(listener, getAction().getService()));
		listener.setData(getData());
		listener.setUnregisterAfterChange(true);
		return listener;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Sensor getTargetSensor() {
		return manager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
	}
	
	@Override
	public boolean differsFromLastValue() {
		// Uses exact double inequality, so any change at all is reported, unlike pressure's
		// threshold of 5 or humidity's whole numbers.
		return (lastSentReading==null || (reading!=null && reading.getTemperature()!=lastSentReading.getTemperature()));
	}
	
	@Override
	public void setValue(double value) {
		if(reading!=null)
			reading.setTemperature(value);
	}
}
