/*
 * Wraps a message string with an optional map or int sensor value, chosen by constructor. Each
 * constructor leaves the field it doesn't take at null or zero. The constants mix hex-like strings
 * and plain names, all used as message values.
 */
package com.melvetec.care.event;

import java.util.Map;

public class MeasureEvent {
    public static final String START_MOISTURE_MEASURE = "0x0059010201";
    public static final String STOP_MOISTURE_MEASURE = "0x0059010200";
    public static final String WRITE_CALIBRATION = "0x005901010200";
    public static final String ON_MOISTURE_MEASURING = "ON_MOISTURE_MEASURING";
    public static final String DEVICE_DETACHED = "DEVICE_DETACHED";


    private String message;
    private int sensorValue;
    private Map<String, Object> map;

    public MeasureEvent(String message) {
        this.message = message;
    }

    public MeasureEvent(String message, Map<String, Object> map) {
        this.message = message;
        this.map = map;
    }

    /**
     * The map stays null here, so callers reading getMap on such an event get null.
     */
    public MeasureEvent(String message, int sensorValue) {
        this.message = message;
        this.sensorValue = sensorValue;
    }

    public int getSensorValue() {
        return sensorValue;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
