package com.miralio.activities;

import android.os.Bundle;

import com.miralio.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stage (preview) launch: SplashActivity's, from the JSON that aveStageView or the refresh button fetched
 * (extras "liveObj", "introObj", "navObj") instead of the stored copies, and ending in the nav's menu.
 */
public class StageSplashActivity extends SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject liveObj = getExtraJSON("liveObj");
        // Runs after SplashActivity's own onCreate. A missing or unparseable liveObj leaves the
        // settings as they were.
        if (liveObj != null) {
            setAppSettings(liveObj);
            setAppLanguage(liveObj);
        }
    }

    @Override
    protected boolean opensStageView() {
        return false;
    }

    @Override
    protected JSONObject getLaunchJSON(String id) {
        // An id starting with the nav prefix maps to "navObj", and any other id maps to
        // "introObj".
        return getExtraJSON(id.startsWith(Constants.MiraLio_Preferences_NAVUrl) ? "navObj" : "introObj");
    }

    /**
     * Returns null when the extra is missing or is not a JSON object.
     */
    private JSONObject getExtraJSON(String name) {
        try {
            return new JSONObject(getIntent().getStringExtra(name));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
