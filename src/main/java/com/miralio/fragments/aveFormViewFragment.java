package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form screen: the form Forms builds from the "tableItems" of its jObj, over the screen's
 * background. The hosting activity must be an AveActivity.
 */
public class aveFormViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AveActivity activity = (AveActivity) getActivity();
        // The view is built in code without a layout file, so the container is not used.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            // The background is set first, so it stays even if the form cannot be built.
            activity.setLinearBackground(activity, layout, jObj);
            Forms form = new Forms(activity, activity);
            // "tableItems" is required. Without it the screen shows only its background.
            layout.addView(form.generateForm(jObj.getJSONArray("tableItems"), jObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return layout;
    }
}
