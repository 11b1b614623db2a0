/*
 * Shows the screen's localized "htmlContent" in a transparent WebView over the background set from
 * the "jObj" argument. html stays empty when the argument, the JSON or the key is missing. A blank
 * result shows the empty-content toast instead of loading anything.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's "htmlContent" in the device's language, over the screen's background.
 */
public class aveHtmlViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_web, container, false);
        AveActivity activity = (AveActivity) getActivity();
        WebView webView = (WebView) rootView.findViewById(R.id.content_web_view);

        String html = "";
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.content_web_layout), jObj);
            // isNull is true for both a missing key and a JSON null, and either leaves html empty.
            if (!jObj.isNull("htmlContent"))
                html = activity.getLocalizedTitle(activity, jObj.getString("htmlContent"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // trim() means HTML made only of whitespace also counts as empty content.
        if (html.trim().isEmpty()) {
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        } else {
            // Transparent, so the background set on content_web_layout shows through the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            // Using the server URL as the base lets relative links and images in the HTML resolve
            // against it.
            webView.loadDataWithBaseURL(Constants.MiraLio_ServerURL, html, "text/html", Constants.MiraLio_Preferences_CharSet, null);
        }
        return rootView;
    }
}
