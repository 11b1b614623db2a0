/*
 * Opens the radio broadcast screen type by giving AveScreenActivity an
 * aveRadioBroadcastViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveRadioBroadcastViewFragment;

public class aveRadioBroadcastView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveRadioBroadcastViewFragment();
    }
}
