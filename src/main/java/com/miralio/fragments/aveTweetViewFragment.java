/*
 * Builds the tweet list screen from the screen JSON passed as the "jObj" argument. It applies the
 * background, checks the connection, asks the activity for the timeline and, when there are
 * tweets, binds them to a vertical RecyclerView through TwitterListAdapter. Each failure path
 * shows a long toast and still returns the inflated view.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.adapters.TwitterListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tweets of the screen's "twitterScreenName" (at most "tweetCount"), fetched from the server, one row each.
 */
public class aveTweetViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tweet_view, container, false);
        AveActivity activity = (AveActivity) getActivity();
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.tweet_layout), jObj);
            // The connection check comes after the background is set, so an offline screen still
            // shows it, and it returns before any fetch is tried.
            if (!activity.networkHelper.isConnected()) {
                showMessage(R.string.please_check_your_internet_connection);
                return rootView;
            }
            // tweetCount is passed on as the string the JSON holds, not as a number.
            JSONArray tweets = activity.getTwitterArray(jObj.getString("twitterScreenName"), jObj.getString("tweetCount"));
            // A null array is treated as a failed fetch, kept apart from an empty timeline, which
            // gets its own message.
            if (tweets == null) {
                showMessage(R.string.connection_error);
            } else if (tweets.length() == 0) {
                showMessage(R.string.empty_content_warning);
            } else {
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.tweet_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(new TwitterListAdapter(activity, getTweetRows(tweets), jObj, activity));
            }
        } catch (JSONException e) {
            // A missing twitterScreenName or tweetCount, or a malformed tweet in getTweetRows, all
            // end here in the one generic error.
            e.printStackTrace();
            showMessage(R.string.common_error);
        }
        return rootView;
    }

    /**
     * A row per tweet of the timeline: its "text" (HTML entities as Twitter sends them) and its user's avatar.
     */
    private static ArrayList<HashMap<String, String>> getTweetRows(JSONArray tweets) throws JSONException {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < tweets.length(); i++) {
            JSONObject tweet = tweets.getJSONObject(i);
            HashMap<String, String> row = new HashMap<String, String>();
            // getString throws on a tweet without text, which sends the whole list to the common
            // error path rather than skipping that tweet.
            row.put("title", tweet.getString("text"));
            JSONObject user = tweet.optJSONObject("user");
            // A tweet with no user object, or a user without profile_image_url, gets a null
            // avatar_url instead of failing.
            row.put("avatar_url", user == null ? null : user.optString("profile_image_url", null));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Uses the fragment's activity and resources, so it must run while the fragment is attached,
     * as it is during onCreateView.
     */
    private void showMessage(int resId) {
        Toast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_LONG).show();
    }
}
