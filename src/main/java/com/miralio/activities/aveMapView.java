/*
 * Opens the map screen type by giving AveScreenActivity an aveMapViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveMapViewFragment;

public class aveMapView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveMapViewFragment();
    }
}
