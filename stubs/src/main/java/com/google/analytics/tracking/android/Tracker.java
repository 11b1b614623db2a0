// Stand-in for Google Analytics v3's Tracker: sends nothing, only logs each screen view.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendView(String appScreen) {
        Log.i("GAV3", "sendView " + appScreen + " (" + trackingId + ")");
    }
}
