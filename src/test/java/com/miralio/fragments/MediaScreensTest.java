package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.activities.aveMP3View;
import com.miralio.activities.aveRadioBroadcastView;
import com.miralio.activities.aveTvBroadcastView;
import com.miralio.activities.aveTweetView;
import com.miralio.activities.aveYoutubeView;
import com.miralio.helpers.JSONParser;
import com.miralio.util.Constants;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * Left null by a test that stops the server early, so tearDown does not stop it a second time.
     */
    private StandInServer server;
    private AveActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start(URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
        // As SplashActivity does: the device's language (en) picks the <EN> texts.
        MiraLioApplication app = (MiraLioApplication) RuntimeEnvironment.getApplication();
        app.setDeviceLang(app);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private JSONObject sample(int id) {
        return new JSONParser().getJSONFromUrl(String.valueOf(id), RuntimeEnvironment.getApplication());
    }

    /** Opens the screen's activity as the menus do (extras jObj and screenId); returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T show(Class<? extends AveActivity> screen, JSONObject jObj, int id) {
        Intent intent = new Intent().putExtra("jObj", jObj.toString()).putExtra("screenId", id);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling first completes any pending fragment transaction before the lookup.
        idle();
        // The cast is unchecked: the caller picks T, and a mismatch surfaces as a
        // ClassCastException where the result is used; the result is null if no fragment sits in
        // frame_container.
        return (T) activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the looper clock and runs delayed tasks that fall due within the span, whereas
        // idle() runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int resId) {
        return activity.getString(resId);
    }

    /** Waits for Picasso (whose dispatcher batches on the clock) to put the served 16x16 image (no_image is 32x32) into the view. */
    private static void assertServedImage(ImageView view) throws InterruptedException {
        // Up to 500 rounds: the real sleep lets Picasso's background threads fetch and decode, and
        // idleFor runs its main-looper batch; the worst case is about 20 s of real time and 25 s
        // of clock time.
        for (int i = 0; i < 500 && !isServedImage(view.getDrawable()); i++) {
            Thread.sleep(40);
            idleFor(50);
        }
        assertTrue("image from the server", isServedImage(view.getDrawable()));
    }

    private static boolean isServedImage(Drawable d) {
        // A null drawable or one that is not a bitmap counts as not yet served.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
    }

    private static void registerStream(String url) {
        // MediaInfo(60000, 10) gives a 60 s duration and a 10 ms preparation delay, which is why
        // tests idle 100 ms before expecting playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    private static void assertSource(String url, MediaPlayer player) {
        // Comparing through DataSource puts the URL string and the player's recorded source into
        // the same form.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
    }

    @Test
    public void tweetScreenShowsTheTimelineCutToTweetCount() throws Exception {
        View root = this.<Fragment>show(aveTweetView.class, sample(108), 108).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.tweet_list);
        // The sample shows two rows; the first tweet's text carries exactly one URL span.
        assertEquals(2, list.getChildCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tweet);
        assertTrue(first.getText().toString().startsWith("Welcome to Meditour 2016 & Mersin!"));
        assertEquals(1, first.getUrls().length);
        assertEquals("Day 2: health tourism panels start at 10:00",
                ((TextView) list.getChildAt(1).findViewById(R.id.tweet)).getText().toString());
        assertServedImage((ImageView) list.getChildAt(0).findViewById(R.id.avatar_image));
    }

    @Test
    public void tweetScreenWithoutTweetsOrServerShowsAMessage() throws Exception {
        JSONObject jObj = sample(108).put("twitterScreenName", "nobody");
        show(aveTweetView.class, jObj, 108);
        assertEquals(string(R.string.empty_content_warning), toast());

        // The sample JSON was fetched while the server ran; with the server stopped and the field
        // nulled for tearDown, the real screen name yields the connection error and an empty list.
        server.stop();
        server = null;
        RecyclerView list = (RecyclerView) this.<Fragment>show(aveTweetView.class, jObj.put("twitterScreenName", "meditour2016"), 108)
                .getView().findViewById(R.id.tweet_list);
        assertEquals(string(R.string.connection_error), toast());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void youtubeScreenListsVideosAndOpensTheTappedOne() throws Exception {
        ListView list = (ListView) this.<Fragment>show(aveYoutubeView.class, sample(109), 109).getView().findViewById(R.id.media_list);
        // The sample has two videos; their titles appear in order, and the first thumbnail must
        // become the served image.
        assertEquals(2, list.getChildCount());
        assertEquals("Opening ceremony", ((TextView) list.getChildAt(0).findViewById(R.id.media_title)).getText().toString());
        assertEquals("Mersin harbour", ((TextView) list.getChildAt(1).findViewById(R.id.media_title)).getText().toString());
        assertServedImage((ImageView) list.getChildAt(0).findViewById(R.id.media_image));

        // Tapping position 1 opens a VIEW intent on that video's YouTube watch URL.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.youtube.com/watch?v=meditour-2", opened.getDataString());
    }

    @Test
    public void mediaListWithoutItemsShowsAMessage() throws Exception {
        // An empty tracks array replaces the sample's, so the list has nothing to show.
        show(aveMP3View.class, sample(113).put("tracks", new org.json.JSONArray()), 113);
        assertEquals(string(R.string.empty_content_warning), toast());
    }

    @Test
    public void radioScreenPlaysAndStopsTheStream() throws Exception {
        JSONObject jObj = sample(111);
        // Registered before the screen opens so the player can prepare this URL.
        registerStream(jObj.getString("streamURL"));
        aveRadioBroadcastViewFragment radio = show(aveRadioBroadcastView.class, jObj, 111);
        TextView title = (TextView) radio.getView().findViewById(R.id.radio_title);
        assertEquals("Meditour Radio", title.getText().toString());
        // The height AveActivity gives leaves room for the text's lines.
        assertTrue(title.getHeight() - title.getTotalPaddingTop() - title.getTotalPaddingBottom() >= title.getLayout().getHeight());
        // A text view not laid out yet gets the height of its lines once it is, and the UI thread goes on meanwhile.
        TextView later = new TextView(activity);
        // GONE keeps the view from being laid out when setTextView is called, so the height is
        // applied only later, once the view is visible and idleFor lets layout run.
        later.setVisibility(View.GONE);
        ((ViewGroup) radio.getView()).addView(later);
        activity.setTextView(later, "Two\nlines");
        idle();
        later.setVisibility(View.VISIBLE);
        idleFor(100);
        // The expected height is two line heights plus getHeightForDevice(10); for example,
        // 19-pixel lines and 15 extra pixels would give 53.
        assertEquals(2 * later.getLineHeight() + activity.getHeightForDevice(10), later.getHeight());
        View play = radio.getView().findViewById(R.id.radio_play);

        // The first click creates the player on the stream URL; the 100 ms idle passes its 10 ms
        // preparation, so it is playing.
        play.performClick();
        MediaPlayer player = radio.mediaPlayer;
        assertSource(jObj.getString("streamURL"), player);
        idleFor(100);
        assertTrue(player.isPlaying());

        // A second click releases the player, whose shadow then reports END, and clears the field.
        play.performClick();
        assertNull(radio.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void radioScreenWithUnreachableOrNoStreamShowsAMessage() throws Exception {
        JSONObject jObj = sample(111);
        // addException makes setting this data source throw, so play shows the connection error
        // and keeps no player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(jObj.getString("streamURL")), new IOException("unreachable"));
        aveRadioBroadcastViewFragment radio = show(aveRadioBroadcastView.class, jObj, 111);
        radio.getView().findViewById(R.id.radio_play).performClick();
        assertEquals(string(R.string.connection_error), toast());
        assertNull(radio.mediaPlayer);

        // An empty stream URL gives the empty-content warning and leaves no player.
        radio = show(aveRadioBroadcastView.class, jObj.put("streamURL", ""), 111);
        radio.getView().findViewById(R.id.radio_play).performClick();
        assertEquals(string(R.string.empty_content_warning), toast());
        assertNull(radio.mediaPlayer);
    }

    @Test
    public void tvScreenPlaysAndStopsTheStreamAndReportsErrors() throws Exception {
        JSONObject jObj = sample(112);
        View root = this.<Fragment>show(aveTvBroadcastView.class, jObj, 112).getView();
        ShadowVideoView video = shadowOf((VideoView) root.findViewById(R.id.tv_video));
        View play = root.findViewById(R.id.tv_play);

        // Each click on play toggles the video between START on the stream URL and STOP.
        play.performClick();
        assertEquals(jObj.getString("streamURL"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        play.performClick();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());

        play.performClick();
        // Calling the registered error listener, as the VideoView would, stops playback and shows
        // the connection error.
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals(string(R.string.connection_error), toast());
    }

    @Test
    public void mp3ScreenPlaysTheTappedTrackAndStopsItOnASecondTap() throws Exception {
        JSONObject jObj = sample(113);
        String first = jObj.getJSONArray("tracks").getJSONObject(0).getString("mp3URL");
        String second = jObj.getJSONArray("tracks").getJSONObject(1).getString("mp3URL");
        registerStream(first);
        registerStream(second);
        aveMP3ViewFragment mp3 = show(aveMP3View.class, jObj, 113);
        ListView list = (ListView) mp3.getView().findViewById(R.id.media_list);
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.media_title)).getText().toString());
        assertServedImage((ImageView) list.getChildAt(1).findViewById(R.id.media_image));

        // Position 0 plays the first track; after 100 ms of clock time its 10 ms preparation is
        // done.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MediaPlayer firstPlayer = mp3.mediaPlayer;
        assertSource(first, firstPlayer);
        idleFor(100);
        assertTrue(firstPlayer.isPlaying());

        // Another track replaces the playing one.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The earlier player reaches END because it has been released, and a new player takes the
        // second track's URL.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertSource(second, mp3.mediaPlayer);

        // The same track again stops it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Tapping the playing track again releases it: no player remains and playingPosition turns
        // negative.
        assertNull(mp3.mediaPlayer);
        assertFalse(mp3.playingPosition >= 0);
    }
}
