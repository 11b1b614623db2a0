/*
 * Lists the notifications from the "jObj" argument, with the message as the first line and the
 * date as the second. Rows are built as maps keyed "message" and "date", sorted newest first, then
 * bound by a SimpleAdapter to the platform two-line layout.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meditour2016mersin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notifications listed in the screen JSON ("notifications": message and "date" as yyyy-MM-dd HH:mm), newest first.
 */
public class aveNotificationBoxViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.notification_box, container, false);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try {
            // optJSONArray yields null when "notifications" is missing, and the loop condition
            // then leaves the list empty; an element that is not an object throws, and only the
            // rows before it are kept.
            JSONArray notifications = new JSONObject(getArguments().getString("jObj")).optJSONArray("notifications");
            for (int i = 0; notifications != null && i < notifications.length(); i++) {
                JSONObject notification = notifications.getJSONObject(i);
                Map<String, String> row = new HashMap<String, String>();
                row.put("message", notification.optString("message"));
                row.put("date", notification.optString("date"));
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                // optString gives "" rather than null, so get never returns null here. Dates
                // compare as strings, which matches time order only for the fixed-width yyyy-MM-dd
                // HH:mm form: "2016-05-02 09:00" comes before "2016-04-30 23:59", and an empty
                // date goes last.
                return b.get("date").compareTo(a.get("date"));
            }
        });
        list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"message", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return list;
    }
}
