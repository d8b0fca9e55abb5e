/*
 * send only logs the hit; the SDK transmits it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: send logs the hit instead of sending it.
 */
public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", trackingId + " " + params);
    }
}
