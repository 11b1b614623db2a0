/*
 * Shows one screen's fragment inside an activity. onCreate reads the screen's JSON from the "jObj"
 * extra to set the toolbar title. On a fresh start only, it passes jObj, screenId and the concrete
 * class name to the fragment that newFragment returns and places it in frame_container. The
 * fragment can register itself through setSelectedFragment, and onBackPressed asks it first before
 * the default back handling closes the activity.
 */
package com.miralio.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.meditour2016mersin.R;
import com.miralio.util.BackHandledFragment;
import com.miralio.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a screen type's fragment as an activity (the screen opened by name with extras jObj and screenId) under a
 * toolbar with the screen's localized title. Each screen type's activity names its fragment.
 */
public abstract class AveScreenActivity extends AveActivity implements BackHandledFragment.BackHandlerInterface {

    /**
     * The fragment that last registered via setSelectedFragment; null until one does, in which
     * case back presses go straight to the activity.
     */
    private BackHandledFragment selectedFragment;

    /**
     * Called once per fresh onCreate; it must return a new instance, because the arguments bundle
     * is set on it right after.
     */
    protected abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_view);
        // Stays empty when the extra is missing (NullPointerException) or its JSON has no "title";
        // both exceptions are caught, so the toolbar always gets a title.
        String title = "";
        try {
            title = getLocalizedTitle(context, new JSONObject(getIntent().getStringExtra("jObj")).getString("title"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        setToolbarTitle(title);

        // After a recreation the fragment manager restores the fragment already in
        // frame_container, so adding a new one here would replace it and lose its state.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("jObj", getIntent().getStringExtra("jObj"));
            // A missing screenId extra reaches the fragment as 0.
            bundle.putInt("screenId", getIntent().getIntExtra("screenId", 0));
            bundle.putString("class", getClass().getName());
            Fragment fragment = newFragment();
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
        ScreenDisplayStats(context, title, getClass().getSimpleName());
        addBannerAd(context, (RelativeLayout) findViewById(R.id.screen_layout));
        if (Constants.MiraLio_Stage)
            setRelativeLayoutRefreshButton(context, (RelativeLayout) findViewById(R.id.screen_layout), getIntent(), this);
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the press by returning true; when none is registered or it returns
        // false, the activity's normal back handling runs.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        selectedFragment = backHandledFragment;
    }
}
