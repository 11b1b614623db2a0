/*
 * Opens the HTML screen type by giving AveScreenActivity an aveHtmlViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveHtmlViewFragment;

public class aveHtmlView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveHtmlViewFragment();
    }
}
