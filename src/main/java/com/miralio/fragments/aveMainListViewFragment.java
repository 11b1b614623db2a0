/*
 * Builds a list screen from the screen JSON passed in the "jObj" argument. onCreateView copies its
 * "listItems" into entries and reads the table font size, row height, font and colour, then hands
 * them to an adapter that draws one TextView per entry. The style fields start with defaults and
 * keep them for every value after the first parse failure in the try block. A tap looks up the
 * entry's target screen JSON through the activity's parser and starts the activity class named by
 * the entry's "screenType", passing the screen JSON and its numeric id as extras.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's "listItems" (title, icon, screen) in the table font, colour and cell background; an entry opens its
 * screen's activity.
 */
public class aveMainListViewFragment extends Fragment {

    /**
     * The whole screen JSON, kept after onCreateView so each row can read its
     * "tableCellBackground" image from it.
     */
    private JSONObject jObj;
    private final List<JSONObject> entries = new ArrayList<JSONObject>();
    private Typeface tableFont = Typeface.DEFAULT;
    private int tableFontColor = Color.BLACK;
    /**
     * Text size in scaled pixels, the default unit of TextView.setTextSize; it stays 18 unless the
     * JSON gives another value.
     */
    private int tableFontSize = 18;
    /**
     * Minimum row height in pixels, as returned by getHeightForDevice; 0 leaves each row at its
     * text height.
     */
    private int tableRowHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_list, container, false);
        final AveActivity activity = (AveActivity) getActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.content_list);
        // The fragment instance, and with it this list, can outlive its view, so a second
        // onCreateView would otherwise append the same items again.
        entries.clear();
        try {
            jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setLinearListBackground(activity, (LinearLayout) rootView.findViewById(R.id.content_list_layout), jObj);
            // Items are copied before the style values are parsed, so a bad style value still
            // leaves the list filled: "tableFontSize": "big" throws at parseInt, the list keeps
            // its items, and size, height, font and colour stay at their defaults.
            JSONArray listItems = jObj.getJSONArray("listItems");
            for (int i = 0; i < listItems.length(); i++) {
                entries.add(listItems.getJSONObject(i));
            }
            tableFontSize = Integer.parseInt(jObj.getString("tableFontSize"));
            tableRowHeight = activity.getHeightForDevice(Integer.parseInt(jObj.getString("tableRowHeight")));
            tableFont = activity.screenHelper.getFontFromAsset(jObj.getString("tableFontName"));
            tableFontColor = activity.screenHelper.setColorUnselected(jObj.getJSONObject("tableTextColor"));
        } catch (JSONException | NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
        // An empty list, from a missing "listItems" or an error before it, still gets the adapter
        // below and simply shows no rows.
        if (entries.isEmpty()) {
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        }

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public Object getItem(int position) {
                return entries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is fully restyled, so no setting from the entry it showed before
                // carries over.
                TextView row = convertView == null ? new TextView(activity) : (TextView) convertView;
                JSONObject entry = entries.get(position);
                row.setText(activity.getLocalizedTitle(activity, entry.optString("title")));
                row.setTypeface(tableFont);
                row.setTextColor(tableFontColor);
                row.setTextSize(tableFontSize);
                row.setMinHeight(tableRowHeight);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // The activity converts 8 dp to pixels for the side padding and for the gap
                // between icon and text.
                row.setPadding(activity.dipToPixels(8), 0, activity.dipToPixels(8), 0);
                row.setCompoundDrawablePadding(activity.dipToPixels(8));
                // Each row gets its own drawables: one drawable can't lie in two views.
                row.setBackgroundDrawable(activity.jParser.getImg(jObj, "tableCellBackground"));
                row.setCompoundDrawablesWithIntrinsicBounds(activity.jParser.getImg(entry, "iconImage"), null, null, null);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openScreen(activity, entries.get(position));
            }
        });
        return rootView;
    }

    /**
     * Screen ids are strings in the JSON but go into the intent as an int, so "12" works, while
     * "12a" lands in the catch and shows the error toast before any activity starts.
     */
    private void openScreen(AveActivity activity, JSONObject entry) {
        try {
            String screenId = entry.getString("accountScreenID");
            // Loads the target screen's JSON through the activity's parser, which is told whether
            // the device is online.
            JSONObject screen = activity.jParser.getJSONFromLocalByID(activity, screenId, true, activity.networkHelper.isConnected(), false);
            if (screen == null) {
                Toast.makeText(activity, R.string.common_error, Toast.LENGTH_LONG).show();
                return;
            }
            // The activity class is found by name at run time as the package constant, a dot and
            // "screenType", so a type X loads <package>.X; an unknown name throws
            // ClassNotFoundException and shows the error toast.
            Intent intent = new Intent(activity, Class.forName(Constants.Miralio_Preferences_PackageName_Activities + "." + entry.getString("screenType")));
            intent.putExtra("jObj", screen.toString());
            intent.putExtra("screenId", Integer.parseInt(screenId));
            startActivity(intent);
        } catch (JSONException | ClassNotFoundException | NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.common_error, Toast.LENGTH_LONG).show();
        }
    }
}
