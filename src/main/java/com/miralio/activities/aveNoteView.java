/*
 * Opens the note screen type by giving AveScreenActivity an aveNoteViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveNoteViewFragment;

public class aveNoteView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveNoteViewFragment();
    }
}
