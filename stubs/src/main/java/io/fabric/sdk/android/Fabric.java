// Stand-in for Fabric: with() only logs the kits it is given; no crash reports are sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "Kit " + kit.getClass().getSimpleName() + " started (stand-in, sends nothing).");
            }
        }
        return instance;
    }
}
