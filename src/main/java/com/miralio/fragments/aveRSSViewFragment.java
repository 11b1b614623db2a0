/*
 * Fetches an RSS feed and lists its items with title and publication date; tapping an item opens
 * its link in whatever app handles the URL. onCreateView sets the background, checks the network,
 * then calls readFeed, which opens the connection and hands its stream to parseFeed. Each item is
 * a three-element array {title, link, pubDate} that the adapter and click handler read by index.
 * Without a connection the method returns before any adapter is set, so the list stays empty.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The RSS feed at the screen's "URL" as a list of its items (title, date); an item opens its link.
 */
public class aveRSSViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_list, container, false);
        AveActivity activity = (AveActivity) getActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.content_list);

        // Final so the adapter and click listener below can read it; each element is {title, link,
        // pubDate}.
        final List<String[]> items = new ArrayList<String[]>();
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setLinearBackground(activity, (LinearLayout) rootView.findViewById(R.id.content_list_layout), jObj);
            if (!activity.networkHelper.isConnected()) {
                Toast.makeText(activity, R.string.please_check_your_internet_connection, Toast.LENGTH_LONG).show();
                return rootView;
            }
            // A non-200 response or a feed with no items leaves the list empty and leads to the
            // toast below.
            items.addAll(readFeed(jObj.getString("URL")));
        } catch (JSONException | IOException | XmlPullParserException | NullPointerException e) {
            e.printStackTrace();
        }
        if (items.isEmpty()) {
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        }

        // ArrayAdapter is given text1 so its own getView inflates or reuses the two-line row; the
        // override then writes the title into text1 and the date into text2 over what the
        // superclass set.
        listView.setAdapter(new ArrayAdapter<String[]>(activity, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position)[0]);
                ((TextView) row.findViewById(android.R.id.text2)).setText(items.get(position)[2]);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position)[1])));
            }
        });
        return rootView;
    }

    /**
     * Connect and read timeouts are 10 seconds each, and any status other than 200 yields an empty
     * list instead of an exception. disconnect runs in the finally block on every path, including
     * when parseFeed returns or throws.
     */
    static List<String[]> readFeed(String url) throws IOException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                return new ArrayList<String[]>();
            }
            return parseFeed(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The feed's items, each as {title, link, pubDate} ("" where the item has none).
     */
    public static List<String[]> parseFeed(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        List<String[]> items = new ArrayList<String[]>();
        String[] item = null;
        // Only title, link and pubDate inside an item are kept; a channel's own title, or any tag
        // outside an item, is skipped because item is null there. For <item><title> News
        // </title><link>u</link></item> the result is {"News", "u", ""}.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                int field = name.equals("title") ? 0 : name.equals("link") ? 1 : name.equals("pubDate") ? 2 : -1;
                if (name.equals("item")) {
                    item = new String[]{"", "", ""};
                } else if (item != null && field >= 0) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() moves past that element.
                    item[field] = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && item != null) {
                items.add(item);
                item = null;
            }
        }
        return items;
    }
}
