/*
 * Builds the custom screen from the "jObj" argument. After custom_screen is inflated, the hosting
 * AveActivity applies the JSON's background to custom_layout, then its main image, then its main
 * text. A JSON error or a NullPointerException, such as a missing argument, stops the remaining
 * steps and shows the empty-content toast. The inflated view is returned either way.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background, main image and content text, each as the screen's JSON sets them.
 */
public class aveCustomScreenViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_screen, container, false);
        // The cast requires the host to be an AveActivity, because the setters used below are
        // defined there.
        AveActivity activity = (AveActivity) getActivity();
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.custom_layout), jObj);
            activity.setMainImage(activity, (ImageView) rootView.findViewById(R.id.custom_image), jObj);
            activity.setMainTextView(activity, (TextView) rootView.findViewById(R.id.custom_text), jObj);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        }
        return rootView;
    }
}
