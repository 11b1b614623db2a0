package com.miralio.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    // Kept as given: activities create this in a field initializer, before they have a base context.
    private Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    /**
     * True only when there is an active network that is connected. No ConnectivityManager also
     * gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
