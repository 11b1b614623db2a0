package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.activities.aveHtmlView;
import com.miralio.helpers.JSONParser;
import com.miralio.util.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.List;

import standin.StandInServer;

/** The content screens' fragments, each shown from its sample screen as the menus fetch it from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced on each show() or direct build; tests read started activities from it, so it must
     * be the host that received the click.
     */
    private AveActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new URL(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
        MiraLioApplication app = (MiraLioApplication) context;
        app.setLocaleCodes(context, "EN,TR");
        app.setDefaultLang(context, "EN");
        app.setDeviceLang(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Screen id as the menus fetch it (storing its images). */
    private JSONObject screen(String id) {
        return new JSONParser().getJSONFromLocalByID(context, id, true, true, false);
    }

    /**
     * Builds a fresh host on every call, so a second show() in one test does not share an activity
     * with the first. screenId is read from accountScreenID and is 0 when that key is absent.
     */
    private <F extends Fragment> F show(F fragment, JSONObject jObj) {
        activity = Robolectric.buildActivity(AveActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("jObj", jObj.toString());
        args.putInt("screenId", jObj.optInt("accountScreenID"));
        fragment.setArguments(args);
        // commitNow runs the fragment's view creation before returning; idling afterwards runs
        // what it posted, such as loads and toasts.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private void goOffline() {
        // A null active network stays in effect for the rest of the test, so every later show()
        // sees the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private WebView webView(Fragment f) {
        // The web, HTML and map fragments all use this id, so one helper serves all three.
        return (WebView) f.getView().findViewById(R.id.content_web_view);
    }

    @Test
    public void webViewLoadsScreenUrlAndBackGoesThroughPageHistory() {
        aveWebViewFragment f = show(new aveWebViewFragment(), screen("101"));
        WebView webView = webView(f);
        assertEquals(server.baseUrl() + "files/page.html", shadowOf(webView).getLastLoadedUrl());

        // onBackPressed returns false when the page has no history, leaving back to the host, and
        // returns true after exactly one goBack when it has.
        shadowOf(webView).setCanGoBack(false);
        assertFalse(f.onBackPressed());
        shadowOf(webView).setCanGoBack(true);
        assertTrue(f.onBackPressed());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void webViewWithoutUrlOrOfflineShowsItsMessage() throws Exception {
        JSONObject jObj = screen("101");
        // A copy made through toString keeps jObj unchanged for the offline half; a URL of the
        // text "null" counts as missing, giving the empty-content warning and no load.
        aveWebViewFragment f = show(new aveWebViewFragment(), new JSONObject(jObj.toString()).put("URL", "null"));
        assertEquals(context.getString(R.string.empty_content_warning), lastToast());
        assertNull(shadowOf(webView(f)).getLastLoadedUrl());

        // Going offline after the first show makes the same unmodified screen give the connection
        // message and still load nothing.
        goOffline();
        f = show(new aveWebViewFragment(), jObj);
        assertEquals(context.getString(R.string.please_check_your_internet_connection), lastToast());
        assertNull(shadowOf(webView(f)).getLastLoadedUrl());
    }

    @Test
    public void setWebViewLoadsTheUrlOfTheIntentsScreenAndNothingForAScreenThatCannotBeHad() {
        // setWebView takes the screen from the host's screenId extra: 101 yields page.html, while
        // 999 has no sample and leaves the WebView unloaded.
        activity = Robolectric.buildActivity(AveActivity.class, new Intent().putExtra("screenId", 101)).setup().get();
        WebView webView = new WebView(activity);
        activity.setWebView(activity, webView, new WebViewClient());
        assertEquals(server.baseUrl() + "files/page.html", shadowOf(webView).getLastLoadedUrl());

        activity = Robolectric.buildActivity(AveActivity.class, new Intent().putExtra("screenId", 999)).setup().get();
        webView = new WebView(activity);
        activity.setWebView(activity, webView, new WebViewClient());
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void htmlViewLoadsContentInDeviceLanguage() {
        aveHtmlViewFragment f = show(new aveHtmlViewFragment(), screen("104"));
        // The loaded data is the English text, in line with the device language set in setUp.
        String data = shadowOf(webView(f)).getLastLoadDataWithBaseURL().data;
        assertEquals("<h1>Meditour 2016</h1><p>Health tourism congress in Mersin.</p>", data);
        assertNotNull(f.getView().findViewById(R.id.content_web_layout).getBackground());
    }

    @Test
    public void customScreenShowsBackgroundImageAndText() {
        aveCustomScreenViewFragment f = show(new aveCustomScreenViewFragment(), screen("106"));
        TextView text = (TextView) f.getView().findViewById(R.id.custom_text);
        assertEquals("Welcome to Meditour 2016 in Mersin.", text.getText().toString());
        // Color.rgb(20, 20, 20) is the opaque colour 0xFF141414, so the screen's text colour must
        // be applied exactly.
        assertEquals(Color.rgb(20, 20, 20), text.getCurrentTextColor());
        assertNotNull(((ImageView) f.getView().findViewById(R.id.custom_image)).getDrawable());
        assertNotNull(f.getView().findViewById(R.id.custom_layout).getBackground());
    }

    @Test
    public void mainListShowsEntriesAndAnEntryOpensItsScreen() throws Exception {
        aveMainListViewFragment f = show(new aveMainListViewFragment(), screen("102"));
        ListView list = (ListView) f.getView().findViewById(R.id.content_list);
        // The sample list has three entries; row 1 carries the label About, an icon in the left
        // compound drawable and a background.
        assertEquals(3, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("About", row.getText().toString());
        assertNotNull(row.getCompoundDrawables()[0]);
        assertNotNull(row.getBackground());

        // The second and third arguments are position and id; position 1 opens that entry's
        // screen, aveHtmlView for screen 104, with that screen's JSON as jObj.
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(aveHtmlView.class.getName(), started.getComponent().getClassName());
        assertEquals(104, started.getIntExtra("screenId", 0));
        assertEquals("104", new JSONObject(started.getStringExtra("jObj")).getString("accountScreenID"));
    }

    @Test
    public void rssViewListsFeedItemsAndAnItemOpensItsLink() {
        aveRSSViewFragment f = show(new aveRSSViewFragment(), screen("103"));
        ListView list = (ListView) f.getView().findViewById(R.id.content_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Programme published", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // text1 holds the item title and text2 its publication date, exactly as written in the
        // feed.
        assertEquals("Mon, 04 Apr 2016 09:00:00 +0300", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(server.baseUrl() + "files/page.html#registration", started.getDataString());
    }

    @Test
    public void rssViewWithoutFeedOrOfflineShowsItsMessage() throws Exception {
        JSONObject jObj = screen("103");
        // With this feed URL no items are read, so the empty-content warning shows and the adapter
        // stays empty.
        aveRSSViewFragment f = show(new aveRSSViewFragment(), new JSONObject(jObj.toString()).put("URL", server.baseUrl() + "files/none.xml"));
        assertEquals(context.getString(R.string.empty_content_warning), lastToast());
        assertEquals(0, ((ListView) f.getView().findViewById(R.id.content_list)).getAdapter().getCount());

        goOffline();
        // Offline, the unmodified screen gives the connection message instead.
        show(new aveRSSViewFragment(), jObj);
        assertEquals(context.getString(R.string.please_check_your_internet_connection), lastToast());
    }

    @Test
    public void mapViewShowsPlaceTitleAddressAndMapOfItsCoordinates() {
        aveMapViewFragment f = show(new aveMapViewFragment(), screen("107"));
        // The map data holds the place's title and address as HTML and its coordinates with six
        // decimals each, as in marker=36.785000,34.591000.
        String data = shadowOf(webView(f)).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("<h3>Congress Centre</h3><p>Mersin Yenişehir, Türkiye</p>"));
        assertTrue(data, data.contains("marker=36.785000,34.591000"));
    }

    @Test
    public void photoGalleryShowsImagesInColumnsAndATapShowsOneLarge() {
        avePhotoGalleryViewFragment f = show(new avePhotoGalleryViewFragment(), screen("110"));
        GridView grid = (GridView) f.getView().findViewById(R.id.gallery_grid);
        // The grid uses three columns, and each cell's width equals getParamForColumns(3).
        assertEquals(3, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
        assertEquals(activity.getParamForColumns(3), cell.getLayoutParams().width);
        // The image is also written under Constants.Miralio_Preferences_FilePath as gallery_2.png;
        // a created-from-resource id of -1 means the cell shows a loaded bitmap rather than a
        // drawable resource such as a placeholder.
        assertTrue(new File(Constants.Miralio_Preferences_FilePath, "gallery_2.png").isFile());
        assertEquals(-1, shadowOf(cell.getDrawable()).getCreatedFromResId());

        grid.performItemClick(cell, 1, 1);
        // Idling lets the dialog opened by the tap show; its content view's first child is the
        // large image, which must also not come from a resource.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView large = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(-1, shadowOf(large.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void parseFeedReadsEachItemsTitleLinkAndDate() throws Exception {
        String feed = "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:atom=\"http://www.w3.org/2005/Atom\"><channel>"
                + "<title>Channel</title><link>http://x/</link><atom:link href=\"http://x/feed\"/>"
                + "<item><title> First </title><link>http://x/1</link><pubDate>Mon, 04 Apr 2016</pubDate></item>"
                + "<item><title>Second</title><description>no link</description></item></channel></rss>";
        // parseFeed returns one array per item holding title, link and date. The title is trimmed,
        // a missing link becomes the empty string, and the channel's own title, link and atom:link
        // are not items, so the count is 2.
        List<String[]> items = aveRSSViewFragment.parseFeed(new ByteArrayInputStream(feed.getBytes("UTF-8")));
        assertEquals(2, items.size());
        assertEquals("First", items.get(0)[0]);
        assertEquals("http://x/1", items.get(0)[1]);
        assertEquals("Mon, 04 Apr 2016", items.get(0)[2]);
        assertEquals("Second", items.get(1)[0]);
        assertEquals("", items.get(1)[1]);
    }

    @Test
    public void localizedTitlePicksDeviceLanguageThenDefault() {
        activity = Robolectric.buildActivity(AveActivity.class).setup().get();
        String title = "<EN>Map<EN><TR>Harita<TR>";
        // Sections are wrapped in matching tags such as <EN>...<EN>; with the device language EN,
        // the EN section is chosen.
        assertEquals("Map", activity.getLocalizedTitle(activity, title));

        // A supported language without its own text gives nothing; an unsupported one falls back to the default.
        setDeviceLang("TR");
        // The first argument is the failure message: TR's section must be found even though it
        // ends the title.
        assertEquals("the last section too", "Harita", activity.getLocalizedTitle(activity, title));
        assertEquals("", activity.getLocalizedTitle(activity, "<EN>Map<EN>"));
        setDeviceLang("DE");
        assertEquals("Map", activity.getLocalizedTitle(activity, title));
    }

    private void setDeviceLang(String lang) {
        // Writes the current language straight into shared preferences instead of going through
        // setDeviceLang; commit() is synchronous, so the next getLocalizedTitle call sees it.
        MiraLioApplication.getSharedPrefs(context).edit().putString(Constants.MiraLio_Preferences_CurrentLang, lang).commit();
    }
}
