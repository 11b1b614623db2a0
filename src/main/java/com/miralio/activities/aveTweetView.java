/*
 * Opens the tweet screen type by giving AveScreenActivity an aveTweetViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveTweetViewFragment;

public class aveTweetView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveTweetViewFragment();
    }
}
