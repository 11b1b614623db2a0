/*
 * Opens the web screen type by giving AveScreenActivity an aveWebViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveWebViewFragment;

public class aveWebView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveWebViewFragment();
    }
}
