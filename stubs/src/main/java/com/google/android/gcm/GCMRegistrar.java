// Stand-in for GCM's GCMRegistrar: the push service is not to be had, so a register call never brings a registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";

    private GCMRegistrar() {
    }

    /**
     * Never throws; the library's throws UnsupportedOperationException without Google services.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        Log.i(TAG, "Push service not available; no registration for " + java.util.Arrays.toString(senderIds));
    }

    /** The stored registration id, "" until the device is registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
