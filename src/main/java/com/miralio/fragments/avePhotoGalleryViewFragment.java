/*
 * Shows the screen's "images" as a grid of square cells and opens a tapped image full screen.
 * onCreateView reads the column count (3 when absent) and the image array into fields. The adapter
 * and the click handler both draw through image(), which loads the file named by the entry's
 * "name" through the activity's downloader and falls back to no_image.
 */
package com.miralio.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.FileDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's "images" as a grid of "columnCount" columns; tapping one shows it large.
 */
public class avePhotoGalleryViewFragment extends Fragment {

    /**
     * Starts empty, so the grid shows no cells when the screen JSON has no image array.
     */
    private JSONArray images = new JSONArray();
    /**
     * Set in onCreateView and used by image(), which runs later from the adapter and the click
     * listener.
     */
    private AveActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photo_gallery, container, false);
        activity = (AveActivity) getActivity();
        GridView grid = (GridView) rootView.findViewById(R.id.gallery_grid);

        int columns = 3;
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.gallery_layout), jObj);
            // optInt keeps 3 when "columnCount" is missing or not a number.
            columns = jObj.optInt("columnCount", columns);
            images = jObj.getJSONArray("images");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        if (images.length() == 0) {
            Toast.makeText(activity, R.string.empty_content_warning, Toast.LENGTH_LONG).show();
        }

        // The same size is used for the grid's column width and for both sides of each cell, which
        // keeps the cells square.
        final int cell = activity.getParamForColumns(columns);
        grid.setNumColumns(columns);
        grid.setColumnWidth(cell);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length();
            }

            @Override
            public Object getItem(int position) {
                return images.opt(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(activity) : (ImageView) convertView;
                // Layout params are set on every bind, including on recycled views.
                imageView.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(image(position));
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog holds only the large image, and tapping that image dismisses the
                // dialog.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView large = new ImageView(activity);
                large.setScaleType(ImageView.ScaleType.FIT_CENTER);
                large.setImageDrawable(image(position));
                large.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(large);
                dialog.show();
            }
        });
        return rootView;
    }

    /**
     * The stored image of position, or no_image when it was not downloaded.
     */
    private Drawable image(int position) {
        // Each call asks the downloader again; nothing is cached in this class.
        Drawable drawable = activity.fileDownloader.ImageFromPath(FileDownloader.imagePath(images.optJSONObject(position).optString("name")));
        return drawable != null ? drawable : activity.getResources().getDrawable(R.drawable.no_image);
    }
}
