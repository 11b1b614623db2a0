package com.miralio.util;

import android.app.Fragment;

/**
 * A screen fragment that may consume the back key (a web page going back in its history); the activity that shows it
 * learns of it through BackHandlerInterface when the fragment starts.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * Decides whether this fragment takes the back key; its result is the fragment's own answer to
     * a back press.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // An activity without the interface is never told. A detached fragment, whose
        // getActivity() is null, also fails this check.
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment backHandledFragment);
    }
}
