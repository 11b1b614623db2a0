/*
 * Opens the RSS screen type by giving AveScreenActivity an aveRSSViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveRSSViewFragment;

public class aveRSSView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveRSSViewFragment();
    }
}
