/*
 * Base for listeners that each watch one sensor and fill one field of a Reading. The first value
 * of each event goes through the subclass's setValue and stamps the reading's time. If the
 * subclass sees a change from the last sent copy, the listener takes a new snapshot and posts its
 * notification task to the handler. setMsg captures a message's reply target, data and what, so
 * getMsg can put them back before sending. setReading clears the snapshot, so the next value
 * always counts as a change.
 */
package com.midezo.checker.service.event;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.Keep;

import com.midezo.checker.db.Reading;

@Keep
public abstract class ServiceSensorListener implements SensorEventListener {

	private SensorNotificationTask action;
	private Bundle data;
	private int what;
	private Messenger target;
	
	protected Reading reading;
	protected Reading lastSentReading;
	protected Message msg;
	protected SensorManager manager;
	protected Handler handler;
	protected boolean listening = false;
	protected boolean unregisterAfterChange = false;
	
	public ServiceSensorListener(SensorManager manager, Handler handler){
		this.manager = manager;
		this.handler = handler;
	}
	
	public SensorNotificationTask getAction() {
		return action;
	}

	public Bundle getData() {
		return data;
	}
	
	public abstract ServiceSensorListener getCopy();
	
	public Message getMsg(){
		// Puts the values captured by setMsg back onto the message, overwriting anything changed
		// since then; a later setData call replaces the bundle that gets attached.
		if(msg!=null){
			msg.replyTo = target;
			msg.setData(data);
			msg.what = what;
		}
		return msg;
	}

	public Reading getReading() {
		return reading;
	}
	
	public abstract Sensor getTargetSensor();
		
	public boolean isListening() {
		return listening;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only values[0] is used, which holds the whole measurement for the pressure, humidity and
		// ambient temperature sensors.
		sensorChanged(event.values[0]);
	}
	
	public void register(){
		// registerListener returns false when the sensor cannot be registered, for example when
		// the device does not have it, so listening stays false.
		listening = manager.registerListener(this, getTargetSensor(), SensorManager.SENSOR_DELAY_NORMAL);
	}
	public abstract boolean differsFromLastValue();
	
	public void sensorChanged(double value){
		setValue(value);
		if(reading!=null){
			reading.setTstamp(System.currentTimeMillis());
		}
		if(differsFromLastValue()){
			// A copy is kept because setValue keeps changing the live reading, and later values
			// must be compared against what was actually sent.
			this.lastSentReading = reading.getCopy();
			handler.post(action);
			if(unregisterAfterChange){
				// After this, register must be called again before new events arrive.
				manager.unregisterListener(this);
				listening = false;
			}
		}
	}
	
	public void setAction(SensorNotificationTask action) {
		this.action = action;
	}
	
	public void setData(Bundle data) {
		this.data = data;
	}
	public void setMsg(Message msg) {
		// msg must not be null; peekData returns the existing bundle, or null, without creating
		// one.
		this.target = msg.replyTo;
		this.data = msg.peekData();
		this.msg = msg;
		this.what = msg.what;
	}
	
	public void setReading(Reading reading) {
		this.reading = reading;
		// With no snapshot, the next differsFromLastValue returns true, so the first value after a
		// reading change is always posted.
		this.lastSentReading = null;
	}
	
	public abstract void setValue(double value);
	
	public void setUnregisterAfterChange(boolean unregisterAfterChange) {
		this.unregisterAfterChange = unregisterAfterChange;
	}
}
