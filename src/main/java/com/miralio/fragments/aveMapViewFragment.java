/*
 * Renders the screen's "places" as one HTML page in a WebView. Each place becomes a heading with
 * its localized title, a paragraph with its address and an iframe of the OpenStreetMap embed page
 * around its coordinates. Places are appended in order until one fails to parse, and those already
 * built are still shown. When no place is built, a toast replaces the page.
 */
package com.miralio.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The screen's "places" (title, address, latitude, longitude), each with its title, address and a map page of
 * its coordinates (OpenStreetMap's embeddable map; the map SDK is not part of this build).
 */
public class aveMapViewFragment extends Fragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_web, container, false);
        AveActivity activity = (AveActivity) getActivity();
        WebView webView = (WebView) rootView.findViewById(R.id.content_web_view);

        StringBuilder html = new StringBuilder();
        try {
            JSONArray places = new JSONObject(getArguments().getString("jObj")).getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                html.append(placeHtml(activity, places.getJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        if (html.length() == 0) {
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            // Relative links in the page resolve against the server URL given as the base.
            webView.loadDataWithBaseURL(Constants.MiraLio_ServerURL, "<html><body>" + html + "</body></html>",
                    "text/html", Constants.MiraLio_Preferences_CharSet, null);
        }
        return rootView;
    }

    /**
     * Title and address are HTML-escaped, so characters such as < or & show as text. The box is
     * lon-0.01, lat-0.01, lon+0.01, lat+0.01 (min lon, min lat, max lon, max lat) and the marker
     * sits at lat, lon: for lat 36.8, lon 34.6 the src holds
     * bbox=34.590000,36.790000,34.610000,36.810000 and marker=36.800000,34.600000. Locale.US keeps
     * '.' as the decimal separator in any device language. A missing or non-numeric coordinate
     * throws JSONException.
     */
    static String placeHtml(AveActivity activity, JSONObject place) throws JSONException {
        double lat = place.getDouble("latitude");
        double lon = place.getDouble("longitude");
        // %% prints a literal % for the width, and &amp; inside the attribute stands for the &
        // between query parameters.
        return String.format(Locale.US, "<h3>%s</h3><p>%s</p><iframe width=\"100%%\" height=\"300\" frameborder=\"0\" "
                        + "src=\"https://www.openstreetmap.org/export/embed.html?bbox=%f,%f,%f,%f&amp;marker=%f,%f\"></iframe>",
                TextUtils.htmlEncode(activity.getLocalizedTitle(activity, place.optString("title"))),
                TextUtils.htmlEncode(place.optString("address")),
                lon - 0.01, lat - 0.01, lon + 0.01, lat + 0.01, lat, lon);
    }
}
