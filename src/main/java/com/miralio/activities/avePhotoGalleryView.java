/*
 * Opens the photo gallery screen type by giving AveScreenActivity an avePhotoGalleryViewFragment
 * to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.avePhotoGalleryViewFragment;

public class avePhotoGalleryView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new avePhotoGalleryViewFragment();
    }
}
