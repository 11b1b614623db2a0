/*
 * Shows the page named by the screen JSON's "URL" in a WebView, with JavaScript and DOM storage
 * on, and takes part in back handling through BackHandledFragment. onCreateView keeps the WebView
 * in a field so that onBackPressed can walk the page history. A missing or empty URL, or no
 * connection, ends in a toast and a blank view.
 */
package com.miralio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.util.BackHandledFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page at the screen's "URL"; back goes back in the page's history before it leaves the screen.
 */
public class aveWebViewFragment extends BackHandledFragment {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_web, container, false);
        AveActivity activity = (AveActivity) getActivity();
        webView = (WebView) rootView.findViewById(R.id.content_web_view);

        // Stays null when the argument or the key is missing, so a parse failure falls into the
        // empty-content message below.
        String url = null;
        try {
            url = new JSONObject(getArguments().getString("jObj")).getString("URL");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // A JSON null value comes back from getString as the text "null", so it is tested like an
        // empty URL.
        if (url == null || url.isEmpty() || url.equals("null")) {
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        } else if (!activity.networkHelper.isConnected()) {
            Toast.makeText(activity, R.string.please_check_your_internet_connection, Toast.LENGTH_LONG).show();
        } else {
            // Links open inside the screen, so back can return through them.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.loadUrl(url);
        }
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // True tells the caller that the press was used up by the page history, and false lets the
        // screen close. The null check covers a press before the view exists.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
