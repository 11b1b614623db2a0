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
        mediaPlayer = new MediaPlayer();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    showMessage(R.string.connection_error);
                    return true;
                }
            });
            mediaPlayer.setDataSource(streamURL);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            showMessage(R.string.connection_error);
        }
    }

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
