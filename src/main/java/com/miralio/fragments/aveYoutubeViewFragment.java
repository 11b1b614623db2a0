/*
 * Lists the screen JSON's videos with a title and thumbnail each, and opens a tapped video's URL
 * with an ACTION_VIEW intent. onCreateView applies the background and turns the "videos" array
 * into row maps with getMediaRows. It binds them through getMediaAdapter and gives the same row
 * list to the click handler, so list positions match row indexes. The two static helpers take the
 * image and URL keys as parameters, so another media list can reuse them.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's "videos" (title, thumbnail shown from its URL, videoURL); a tapped video opens in the system's viewer.
 */
public class aveYoutubeViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_list, container, false);
        AveActivity activity = (AveActivity) getActivity();
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.media_layout), jObj);
            // optJSONArray yields null for a missing "videos" key, and getMediaRows treats that as
            // no items, so the empty warning shows instead of an error.
            final List<HashMap<String, String>> rows = getMediaRows(activity, jObj.optJSONArray("videos"), "thumbnail", "videoURL");
            // With no rows, the list gets neither an adapter nor a click listener.
            if (rows.isEmpty()) {
                Toast.makeText(activity, getResources().getString(R.string.empty_content_warning), Toast.LENGTH_LONG).show();
                return rootView;
            }
            ListView listView = (ListView) rootView.findViewById(R.id.media_list);
            listView.setAdapter(getMediaAdapter(activity, rows));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes rows directly, since no header or footer views are added to
                    // this ListView.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rows.get(position).get("url"))));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * A row per item of a media list (also the MP3 screen's): its localized "title", the URL of its image object
     * under imageKey, and its media URL under urlKey.
     */
    static List<HashMap<String, String>> getMediaRows(AveActivity activity, JSONArray items, String imageKey, String urlKey) throws JSONException {
        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        // The null test sits in the loop condition, so a missing array gives an empty list rather
        // than an exception.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            HashMap<String, String> row = new HashMap<String, String>();
            // title and the urlKey value are required, and either one missing throws and ends the
            // whole list. The image object is optional.
            row.put("title", activity.getLocalizedTitle(activity, item.getString("title")));
            JSONObject image = item.optJSONObject(imageKey);
            // The row key is always imageURL, whatever imageKey is, and a null value reaches the
            // view binder as it is.
            row.put("imageURL", image == null ? null : image.optString("imageURL", null));
            row.put("url", item.getString(urlKey));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Rows of media_list_item: the title and the image loaded from its URL (no_image while loading or when it fails).
     */
    static SimpleAdapter getMediaAdapter(final AveActivity activity, List<HashMap<String, String>> rows) {
        // The two arrays pair by position: title goes to media_title and imageURL to media_image.
        SimpleAdapter adapter = new SimpleAdapter(activity, rows, R.layout.media_list_item,
                new String[]{"title", "imageURL"}, new int[]{R.id.media_title, R.id.media_image});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Only the image view is bound here. Returning false for the title view leaves
                // SimpleAdapter to set its text itself.
                if (view instanceof ImageView) {
                    // no_image is both the placeholder and the error image, so a slow or failed
                    // load shows the same picture.
                    Picasso.with(activity).load((String) data).placeholder(R.drawable.no_image).error(R.drawable.no_image).into((ImageView) view);
                    return true;
                }
                return false;
            }
        });
        return adapter;
    }
}
