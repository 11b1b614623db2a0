/*
 * Feeds a RecyclerView with tweet rows, each a map read for a title and an avatar_url. The
 * constructor reads styling from a JSON object once. It resolves the cell background image on
 * disk, fetching it first in stage mode when absent, and loads the font and text color through
 * ScreenHelper. onCreateViewHolder inflates twitter_list_item rows. onBindViewHolder applies font
 * size, row height, background, the HTML title with clickable web links, and an avatar loaded by
 * Picasso. The JSON object is kept so font size and row height are read again on every bind.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.ScreenHelper;
import com.miralio.util.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterListAdapter extends RecyclerView.Adapter<TwitterListAdapter.ContentViewHolder> {
        /**
         * One map per row, indexed by adapter position; its size is the item count.
         */
        private ArrayList<HashMap<String, String>> data;
        // Typeface - font
        private Typeface face;
        // Text color
        private int textColor;
        // Table item background
        private Drawable TwitterListIItemBackground;
        private Activity activity;
        public Context context;
        private ScreenHelper screenHelper;
        public JSONObject jObj;
        public FileDownloader fileDownloader = new FileDownloader();


        public TwitterListAdapter(Activity a, ArrayList<HashMap<String, String>> d, JSONObject jObj, Context cntxt) throws JSONException {
                activity = a;
                data = d;
                screenHelper = new ScreenHelper(cntxt);
                // Throws JSONException if tableCellBackground or its name is missing, which aborts
                // construction.
                String twitterListIItemBackground = jObj.getJSONObject("tableCellBackground").getString("name");
                // For a name of cell, the path becomes the preferences folder followed by
                // /cell.png.
                String backgroundItemPath = Constants.Miralio_Preferences_FilePath + "/" + twitterListIItemBackground + ".png";
                // A missing background file is fetched from its imageURL only in stage mode;
                // otherwise the path is loaded as it stands.
                if (Constants.MiraLio_Stage) {
                        File file = new File(backgroundItemPath);
                        if (!file.exists()) {
                                fileDownloader.downloadImageFromUrl(jObj.getJSONObject("tableCellBackground").getString("imageURL"));
                        }
                }

                TwitterListIItemBackground = fileDownloader.ImageFromPath(backgroundItemPath);

                face = screenHelper.getFontFromAsset(jObj.getString("tableFontName"));

                textColor = screenHelper.setColorUnselected(jObj.getJSONObject("tableTextColor"));
                this.jObj = jObj;
                context = cntxt;
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.twitter_list_item, parent, false);

                return new ContentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {

                try {
                        // set text size text font and color
                        holder.text.setTextSize(jObj.getInt("tableFontSize"));
                        holder.text.setTypeface(face);
                        holder.text.setTextColor(textColor);

                        // org.json returns the text null for a JSON null, so this separates a set
                        // height from an absent one. A set height becomes the row's minimum
                        // height, while null sizes the text through the activity's device scaling
                        // of 100, which requires the activity to be an AveActivity.
                        if (!jObj.getString("tableRowHeight").equals("null")) {

                                holder.view.setMinimumHeight(Integer.parseInt(jObj.getString("tableRowHeight")));
                        } else {
                                holder.text.setHeight(((AveActivity) activity).getHeightForDevice(100));
                        }
                        holder.text.setGravity(Gravity.CENTER_VERTICAL);

                } catch (JSONException e) {
                        // A missing key skips the rest of the styling in this block, but the
                        // background, title and avatar are still bound below.
                        e.printStackTrace();
                }
                // set item background
                holder.view.setBackgroundDrawable(TwitterListIItemBackground);
                // Tweet item from ArrayList
                HashMap<String, String> tweet = new HashMap<String, String>();
                tweet = data.get(position);
                // set title
                holder.text.setText(Html.fromHtml(tweet.get("title")));
                // Runs after setText so the URL spans are added to the text just converted from
                // HTML.
                Linkify.addLinks(holder.text, Linkify.WEB_URLS);
                // Picasso shows no_image while the avatar loads and also when the load fails.
                Picasso.with(context).load(tweet.get("avatar_url")).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.avatar);
        }

        @Override
        public int getItemCount() {
                return data.size();
        }

        /**
         * Holds the row root, avatar and text views so that binding does not look them up again
         * for recycled rows.
         */
        class ContentViewHolder extends RecyclerView.ViewHolder {
                View view;
                ImageView avatar;
                TextView text;

                ContentViewHolder(View v) {
                        super(v);
                        view = v;
                        avatar = (ImageView) v.findViewById(R.id.avatar_image);
                        text = (TextView) v.findViewById(R.id.tweet);
                }
        }

}
