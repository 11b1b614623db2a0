/*
 * Opens the form screen type by giving AveScreenActivity an aveFormViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveFormViewFragment;

public class aveFormView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveFormViewFragment();
    }
}
