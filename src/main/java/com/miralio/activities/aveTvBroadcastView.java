/*
 * Opens the TV broadcast screen type by giving AveScreenActivity an aveTVBroadcastViewFragment to
 * host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveTVBroadcastViewFragment;

public class aveTvBroadcastView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveTVBroadcastViewFragment();
    }
}
