/*
 * Shows the station text and toggles playback of its "streamURL" with one button. The mediaPlayer
 * field holds the state: non-null means a stream is starting or playing, and a tap then stops it;
 * null means a tap starts one through startPlayer. A playback failure runs stop and shows the
 * connection error, and onDestroyView stops playback so the stream does not outlive the view.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The station's "contentText" and a play/stop button that plays its "streamURL".
 */
public class aveRadioBroadcastViewFragment extends Fragment {

    /**
     * Non-null from play() until stop() releases it.
     */
    MediaPlayer mediaPlayer;
    private ImageButton playButton;
    private String streamURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.radio_view, container, false);
        AveActivity activity = (AveActivity) getActivity();
        playButton = (ImageButton) rootView.findViewById(R.id.radio_play);
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.radio_layout), jObj);
            activity.setRadioTitleText(activity, (TextView) rootView.findViewById(R.id.radio_title), jObj);
            streamURL = jObj.optString("streamURL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    stop();
                } else if (streamURL == null || streamURL.isEmpty() || streamURL.equals("null")) {
                    showMessage(R.string.empty_content_warning);
                } else {
                    play();
                }
            }
        });
        return rootView;
    }

    private void play() {
        // The button shows pause at once, while the stream is still preparing.
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // The failure callback can run inside startPlayer before mediaPlayer is assigned; stop
        // then finds no player and only resets the icon, and the null return leaves mediaPlayer
        // null.
        mediaPlayer = startPlayer(streamURL, new Runnable() {
            @Override
            public void run() {
                stop();
                showMessage(R.string.connection_error);
            }
        });
    }

    /**
     * A player that starts the stream at url once it is prepared; onFailure runs when the stream can't be played
     * (then, when it can't even be set, right away, and the player is null).
     */
    static MediaPlayer startPlayer(String url, final Runnable onFailure) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onFailure.run();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
            player.setDataSource(url);
            // prepareAsync returns at once; onPrepared starts playback later, and the caller may
            // release the player before that happens.
            player.prepareAsync();
            return player;
        } catch (Exception e) {
            e.printStackTrace();
            // The player is released here because the caller only receives null and has nothing to
            // release.
            player.release();
            onFailure.run();
            return null;
        }
    }

    /**
     * With no player it only resets the icon, which is why onDestroyView and the failure callback
     * can call it in any state.
     */
    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onDestroyView() {
        stop();
        super.onDestroyView();
    }

    private void showMessage(int resId) {
        Toast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_LONG).show();
    }
}
