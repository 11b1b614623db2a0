/*
 * A fragment with only the default Fragment behaviour.
 */
package com.miralio.views;

import android.app.Fragment;

public class EmptyFragment extends Fragment {
}
