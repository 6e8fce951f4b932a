/*
 * A serializable record of one humidity, pressure and temperature sample, with its time, location,
 * offset and stats text. Values never set hold READING_X, and setErrorReadings turns any still
 * unset into READING_ERR, so hasMissingInfo and hasErrorInfo tell the two states apart. differs
 * compares two samples, allowing a pressure tolerance. getCopy makes the snapshot the sensor
 * listeners keep as the last sent reading.
 */
package com.midezo.checker.db;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Reading implements Serializable{
	
	public static final int READING_ERR = 999999;
	/**
	 * The double fields start at this value as well, and it is held exactly as -2147483648.0.
	 */
	public static final int READING_X = Integer.MIN_VALUE;
	public static final int CHART_MINIMUM_VALUES=4;
	/**
	 * differs treats two pressures as equal when they are less than 10 apart.
	 */
	private static final int PRESSURE_TOLERANCE = 10;
	
	private volatile int humidity = READING_X;
	private volatile double pressure = READING_X;
	private volatile double temperature = READING_X;
	private volatile long tstamp;
	private double lat;
	private double lon;
	private volatile int offset;
	private volatile String stats;
	
	private long id;
	private int dateValuesSize; 
	private int retryFailures;
	
	/**
	 * Returns false only if obj is a Reading with equal temperature and humidity, pressure
	 * strictly within 10 (1000 against 1009.9 matches, 1000 against 1010 differs), and stats equal
	 * ignoring case or this.stats null. A non-null stats against a null one counts as a
	 * difference, but not the reverse. A null or non-Reading obj returns true.
	 */
	public boolean differs(Object obj){
		if(obj!=null && obj instanceof Reading){
			final Reading other = (Reading)obj;
			if(this.temperature == other.temperature &&	(!(pressure>=other.pressure+PRESSURE_TOLERANCE) && !(pressure<=other.pressure-PRESSURE_TOLERANCE))
					&&	humidity == other.humidity){
				if(stats!=null && other.stats!=null){
					if(!stats.equalsIgnoreCase(other.stats)){
						return true;
					}
					return false;
				} else if(stats!=null && other.stats==null){
					return true;
				}
				return false;
			}
		} 
		return true;
	}

	/**
	 * id, dateValuesSize and retryFailures are not copied, so they stay 0 in the copy.
	 */
	public Reading getCopy(){
		Reading copy = new Reading();
		copy.temperature = this.temperature;
		copy.pressure = this.pressure;
		copy.humidity = this.humidity;
		copy.tstamp = this.tstamp;
		copy.lat = this.lat;
		copy.lon = this.lon;
		copy.stats = this.stats;
		copy.offset = this.offset;
		return copy;
	}
	
	public int getDateValuesSize(){
		return dateValuesSize;
	}
	
	public int getHumidity() {
		return humidity;
	}

	public long getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getOffset() {
		return offset;
	}
	
	public double getPressure() {
		return pressure;
	}
	
	public int getRetryFailures() {
		return retryFailures;
	}
	
	public String getStats() {
		return stats;
	}
	
	public double getTemperature() {
		return temperature;
	}
	
	public long getTstamp() {
		return tstamp;
	}
	
	public boolean hasErrorInfo(){
		// Pressure is cast to int before the check, which drops its fraction, so 999999.5 also
		// counts as an error; temperature must equal 999999.0 exactly.
		return getTemperature() == READING_ERR || (int)getPressure() == READING_ERR || getHumidity() == READING_ERR;
	}
	
	public boolean hasMissingInfo(){
		return getTemperature() == READING_X || (int)getPressure() == READING_X || getHumidity() == READING_X;
	}
	
	public void increaseRetryFailures(){
		retryFailures++;
	}
	
	public void setDateValuesSize(int size){
		dateValuesSize=size;
	}
	
	/**
	 * Only fields still at READING_X are replaced and set values are kept, so afterwards
	 * hasMissingInfo is false and hasErrorInfo reports the gaps.
	 */
	public void setErrorReadings(){
		if(temperature==READING_X)
			temperature = READING_ERR;
		if(pressure==READING_X)
			pressure = READING_ERR;
		if(humidity == READING_X)
			humidity = READING_ERR;
	}
	
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setLon(double lon) {
		this.lon = lon;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setPressure(double pressure) {
		this.pressure = pressure;
	}
	
	public void setStats(String stats) {
		this.stats = stats;
	}
	
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
	
	public void setTstamp(long tstamp) {
		this.tstamp = tstamp;
	}
		
	@Override
	public String toString() {
		return "Reading{" +
				"tstamp=" + tstamp +
				", lat=" + lat +
				", lon=" + lon +
				", offset=" + offset +
				", temperature=" + temperature +
				", humidity=" + humidity +
				", pressure=" + pressure +
				", stats='" + stats + '\'' +
				'}';
	}
}
