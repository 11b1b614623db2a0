/*
 * Plays the screen's "streamURL" in a VideoView, with one button that starts or stops it. The
 * button reads the view's isPlaying state to choose between stopping and a fresh start. Errors and
 * onDestroyView both go through stop, which ends playback and resets the icon.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's "streamURL" in a VideoView with a play/stop button.
 */
public class aveTVBroadcastViewFragment extends Fragment {

    private VideoView videoView;
    private ImageButton playButton;
    private String streamURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tv_view, container, false);
        AveActivity activity = (AveActivity) getActivity();
        videoView = (VideoView) rootView.findViewById(R.id.tv_video);
        playButton = (ImageButton) rootView.findViewById(R.id.tv_play);
        try {
            JSONObject jObj = new JSONObject(getArguments().getString("jObj"));
            activity.setRelativeBackground(activity, (RelativeLayout) rootView.findViewById(R.id.tv_layout), jObj);
            // A JSON null reads back as "null", which the click handler treats like a missing URL.
            streamURL = jObj.optString("streamURL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning true keeps VideoView from showing its own error dialog, so the only message is
        // the toast.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                showMessage(R.string.connection_error);
                return true;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is false while the stream is still loading, so a tap during that time
                // starts it again instead of stopping it.
                if (videoView.isPlaying()) {
                    stop();
                } else if (streamURL == null || streamURL.isEmpty() || streamURL.equals("null")) {
                    showMessage(R.string.empty_content_warning);
                } else {
                    // stopPlayback drops the stream, so each play opens it again.
                    videoView.setVideoURI(Uri.parse(streamURL));
                    videoView.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        return rootView;
    }

    private void stop() {
        videoView.stopPlayback();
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
