/*
 * A Runnable that a ServiceSensorListener posts to its handler, which passes the listener's
 * reading and prepared message to NotificationService.sendReadingInfo.
 */
package com.midezo.checker.service.event;

import com.midezo.checker.service.NotificationService;

public class SensorNotificationTask implements Runnable {

	private ServiceSensorListener listener;
	private NotificationService service;
	
	public SensorNotificationTask(ServiceSensorListener listener, NotificationService service){
		this.listener = listener;
		this.service = service;
	}
	
	
	public NotificationService getService() {
		return service;
	}
	
	@Override
	public void run() {
		// Reads the listener's state when it runs, not when it was posted, so a newer value may be
		// sent.
		service.sendReadingInfo(listener.getReading(),listener.getMsg());
	}
}
