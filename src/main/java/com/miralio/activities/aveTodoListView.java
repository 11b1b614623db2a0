/*
 * Opens the to-do list screen type by giving AveScreenActivity an aveTodoListViewFragment to host.
 */
package com.miralio.activities;

import android.app.Fragment;

import com.miralio.fragments.aveTodoListViewFragment;

public class aveTodoListView extends AveScreenActivity {

    @Override
    protected Fragment newFragment() {
        return new aveTodoListViewFragment();
    }
}
