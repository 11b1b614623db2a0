/*
 * Opens the notification box screen type by giving AveScreenActivity an
 * aveNotificationBoxViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveNotificationBoxViewFragment;

public class aveNotificationBoxView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveNotificationBoxViewFragment();
    }
}
