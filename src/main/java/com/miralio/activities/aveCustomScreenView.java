/*
 * Opens the custom screen type by giving AveScreenActivity an aveCustomScreenViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveCustomScreenViewFragment;

public class aveCustomScreenView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveCustomScreenViewFragment();
    }
}
