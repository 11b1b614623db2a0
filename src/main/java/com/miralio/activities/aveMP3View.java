/*
 * Opens the MP3 screen type by giving AveScreenActivity an aveMP3ViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveMP3ViewFragment;

public class aveMP3View extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveMP3ViewFragment();
    }
}
