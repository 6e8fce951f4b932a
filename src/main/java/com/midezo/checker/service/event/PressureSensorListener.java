/*
 * Pressure version of ServiceSensorListener. It stores each value unchanged and reports a change
 * only when the pressure has moved far enough from the last value sent.
 */
package com.midezo.checker.service.event;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

public class PressureSensorListener extends ServiceSensorListener {

	public PressureSensorListener(SensorManager manager, Handler handler) {
		super(manager, handler);
	}

	/**
	 * Builds the same kind of copy as the other listeners: it shares the service and data, has its
	 * own task bound to itself, and unregisters after one change.
	 */
	@Override
	public PressureSensorListener getCopy() {
		PressureSensorListener listener = new PressureSensorListener(manager,handler);
		listener.setAction(new SensorNotificationTask(listener, getAction().getService()));
		listener.setData(getData());
		listener.setUnregisterAfterChange(true);
		return listener;
	}

	@Override
	public Sensor getTargetSensor() {
		return manager.getDefaultSensor(Sensor.TYPE_PRESSURE);
	}
	
	@Override
	public boolean differsFromLastValue() {
		// The threshold is 5 either way, tighter than Reading.differs' 10. With 1000 last sent,
		// 1004.9 is not reported, while 1005 or 995 is.
		return (lastSentReading==null || (reading!=null && (reading.getPressure()>=lastSentReading.getPressure()+5 || reading.getPressure()<=lastSentReading.getPressure()-5)));
	}
	
	@Override
	public void setValue(double value) {
		if(reading!=null)
			reading.setPressure(value);
	}
}
