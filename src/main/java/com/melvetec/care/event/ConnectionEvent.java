/*
 * Carries a message string and, optionally, an address. The five constants are the message values
 * defined here. Nothing can change either field after construction.
 */
package com.melvetec.care.event;

public class ConnectionEvent {
    public static final String DEVICE_CONNECTED = "DEVICE_CONNECTED";
    public static final String DEVICE_DISCONNECTED = "DEVICE_DISCONNECTED";
    public static final String START_BLUETOOTH_SCAN = "START_BLUETOOTH_SCAN";
    public static final String STOP_BLUETOOTH_SCAN = "STOP_BLUETOOTH_SCAN";
    public static final String LOW_BATTERY = "LOW_BATTERY";

    private String message;
    private String address;

    /**
     * Leaves address null, so getAddress returns null for events built with this constructor.
     */
    public ConnectionEvent(String message) {
        this.message = message;
    }

    /**
     * Neither argument is checked, so either one may be null.
     */
    public ConnectionEvent(String message, String address) {
        this.message = message;
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public String getAddress() {
        return address;
    }
}
