/*
 * Holds a message string plus either a map or an int sensor value, depending on which constructor
 * is used. Each constructor sets only its own extra field and leaves the other at its default: a
 * null map or a zero sensor value. The six constants are message strings that a caller can pass as
 * the message.
 */
package com.melvetec.care.event;

import java.util.Map;

public class LedCareEvent {
    public static final String LED_CARE_RAY_RED = "0x0059010501";
    public static final String LED_CARE_UV = "0x0059010101";
    public static final String LED_CARE_IR = "0x0059010401";
    public static final String LED_RAY_OFF = "0x0059010500";
    public static final String LED_UV_OFF = "0x0059010100";
    public static final String LED_IR_OFF = "0x0059010400";

    private String message;
    private int sensorValue;
    private Map<String, Object> map;

    public LedCareEvent(String message) {
        this.message = message;
    }

    public LedCareEvent(String message, Map<String, Object> map) {
        this.message = message;
        this.map = map;
    }

    /**
     * A sensor value of zero can't be told apart from an event built without one, because the
     * other constructors also leave it at 0.
     */
    public LedCareEvent(String message, int sensorValue) {
        this.message = message;
        this.sensorValue = sensorValue;
    }

    public int getSensorValue() {
        return sensorValue;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null unless the map constructor was used. The map is stored as given and not copied.
     */
    public Map<String, Object> getMap() {
        return map;
    }
}
