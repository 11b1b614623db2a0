/*
 * Lists the screen's tracks and plays one at a time. aveYoutubeViewFragment.getMediaRows builds
 * rows from "tracks", and that class's media adapter shows them. Every tap calls stop() before
 * play(), so at most one MediaPlayer exists. mediaPlayer and playingPosition are the shared state:
 * a tap on the playing row only stops it, a tap on another row switches tracks, and a failure
 * reported through startPlayer's callback stops playback and warns. onDestroyView also stops, so
 * leaving the screen releases the player.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's "tracks" (title, image shown from its URL, mp3URL); a tapped track plays, tapping it again stops it.
 */
public class aveMP3ViewFragment extends Fragment {

    /**
     * Non-null only while a track plays; stop() releases it and clears it.
     */
    MediaPlayer mediaPlayer;
    // The list position of the track being played, -1 when none.
    int playingPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_list, container, false);
        AveActivity activity = (AveActivity) getActivity();
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.media_layout), jObj);
            final List<HashMap<String, String>> rows = aveYoutubeViewFragment.getMediaRows(activity, jObj.optJSONArray("tracks"), "image", "mp3URL");
            // With no rows there is nothing to tap, so the warning is shown and the list gets no
            // adapter.
            if (rows.isEmpty()) {
                showMessage(R.string.empty_content_warning);
                return rootView;
            }
            ListView listView = (ListView) rootView.findViewById(R.id.media_list);
            listView.setAdapter(aveYoutubeViewFragment.getMediaAdapter(activity, rows));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read before stop() resets playingPosition to -1. With track 2 playing,
                    // tapping 2 only stops it, while tapping 4 stops 2 and starts 4.
                    boolean again = position == playingPosition;
                    stop();
                    if (!again) {
                        // The row's "url" entry is passed on as the address to stream.
                        play(position, rows.get(position).get("url"));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(R.string.common_error);
        }
        return rootView;
    }

    private void play(int position, String url) {
        playingPosition = position;
        // The Runnable is the failure callback: it releases the player and resets the position
        // before telling the user.
        mediaPlayer = aveRadioBroadcastViewFragment.startPlayer(url, new Runnable() {
            @Override
            public void run() {
                stop();
                showMessage(R.string.connection_error);
            }
        });
    }

    private void stop() {
        if (mediaPlayer != null) {
            // Nulling after release keeps a second stop(), such as the one from onDestroyView,
            // from releasing the same player again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPosition = -1;
    }

    @Override
    public void onDestroyView() {
        // Without this a track would keep playing after the view is gone.
        stop();
        super.onDestroyView();
    }

    private void showMessage(int resId) {
        // getResources needs the fragment to be attached, so this is only called from
        // onCreateView, taps and the player callback.
        Toast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_LONG).show();
    }
}
