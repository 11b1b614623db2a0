/*
 * Opens the main list screen type by giving AveScreenActivity an aveMainListViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveMainListViewFragment;

public class aveMainListView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveMainListViewFragment();
    }
}
