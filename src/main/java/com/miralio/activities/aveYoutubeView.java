/*
 * Opens the YouTube screen type by giving AveScreenActivity an aveYoutubeViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveYoutubeViewFragment;

public class aveYoutubeView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveYoutubeViewFragment();
    }
}
