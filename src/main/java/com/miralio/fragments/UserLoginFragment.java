package com.miralio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.miralio.activities.UserLogin;

/**
 * Stands in the menu for a screen that needs a login: opens UserLogin with the screen's arguments
 * (class, screenId, jObj, screenType), so that after a good login UserLogin opens the screen itself.
 */
public class UserLoginFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. Otherwise recreating the host would open the login a second
        // time.
        if (savedInstanceState == null) {
            // The arguments must be set, because every key is passed to UserLogin unchanged.
            startActivity(new Intent(getActivity(), UserLogin.class).putExtras(getArguments()));
        }
    }
}
