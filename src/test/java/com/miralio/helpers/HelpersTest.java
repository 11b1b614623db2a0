/*
 * Robolectric tests for JSONParser, FileDownloader and ScreenHelper, run against a StandInServer
 * serving stubs/data on the port of Constants.MiraLio_ServerURL. They check that screen JSON is
 * fetched and stored, then read back once the server is gone. They check that unknown ids yield
 * null or empty arrays, that images come from the app's resources or from downloaded files, and
 * how colours and fonts are read from JSON.
 */
package com.miralio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.miralio.util.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final JSONParser parser = new JSONParser();
    private final FileDownloader downloader = new FileDownloader();
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(java.net.URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void lookupFetchesAndStoresOnlineAndFallsBackToTheStoredCopy() throws Exception {
        // The test's message treats these arguments as offline: with nothing stored yet, the
        // lookup gives null.
        assertNull("nothing stored, offline", parser.getJSONFromLocalByID(context, "106", true, false, false));

        JSONObject online = parser.getJSONFromLocalByID(context, "106", true, true, false);
        assertEquals("aveCustomScreenView", online.getString("screenType"));
        // Images named in the fetched JSON are stored under their names, for example "bg".
        assertTrue("its images are stored under their names", new File(FileDownloader.imagePath("bg")).exists());

        server.stop();
        server = null;
        // With the server stopped, both the online and the offline lookup return the stored copy
        // unchanged, while a direct getJSONFromUrl gives null.
        assertEquals(online.toString(), parser.getJSONFromLocalByID(context, "106", true, true, false).toString());
        assertEquals(online.toString(), parser.getJSONFromLocalByID(context, "106", true, false, false).toString());
        assertNull(parser.getJSONFromUrl("106", context));
    }

    @Test
    public void lightLookupStoresTheJsonWithoutItsImages() {
        assertNotNull(parser.getJSONFromLight(context, "109", true, true, false));
        assertNotNull(parser.getLocalJSON(context, "109"));
        // The light lookup stores the JSON but not the "bg" image.
        assertFalse(new File(FileDownloader.imagePath("bg")).exists());
    }

    @Test
    public void unknownIdsAndTweetsCanNotBeHad() throws Exception {
        assertNull(parser.getJSONFromUrl("999", context));
        assertNull(parser.getJSONFromLocalByID(context, "999", true, true, false));
        // An unknown name yields an empty array, not null; a nav item of type "2" likewise gives
        // no items.
        assertEquals(0, parser.getJSONArrayFromUrl(context, "nobody", "5", "meditour2016mersin").length());
        assertEquals(0, parser.getNavItems(new JSONObject("{\"type\":\"2\"}")).length());
    }

    @Test
    public void offlineJsonIsParsedAndStored() throws Exception {
        // The stream is parsed and stored under "intro". "null" stays the string "null", not JSON
        // null.
        JSONObject obj = parser.getJSONOfflineById(context, "intro", new ByteArrayInputStream("{\"introMessage\":\"null\"}".getBytes("UTF-8")));
        assertEquals("null", obj.getString("introMessage"));
        assertEquals("null", parser.getLocalJSON(context, "intro").getString("introMessage"));
        // Text that is not JSON gives null rather than an exception.
        assertNull(parser.getJSONOfflineById(context, "bad", new ByteArrayInputStream("not json".getBytes("UTF-8"))));
    }

    @Test
    public void imagesComeFromTheAppOrFromTheDownloads() throws Exception {
        JSONObject obj = new JSONObject("{\"splashImage\":{\"name\":\"splash\",\"imageURL\":\"" + server.baseUrl() + "files/img/splash.png\"},"
                + "\"other\":{\"name\":\"nothing_here\",\"imageURL\":\"" + server.baseUrl() + "files/img/none.png\"}}");
        // "splash" is found among the app's own images before any download; "nothing_here" is not.
        assertNotNull(parser.getOfflineImg(obj, "splashImage", context));
        assertNull(parser.getOfflineImg(obj, "other", context));
        // getImg reads only downloaded files: null here, non-null once downloadJson has run.
        assertNull(parser.getImg(obj, "splashImage"));

        // A null JSON gives false and downloads nothing.
        assertFalse(downloader.downloadJson(context, null, "x"));
        assertTrue(downloader.downloadJson(context, obj, "x"));
        assertNotNull(parser.getImg(obj, "splashImage"));
        // none.png is absent on the server, so nothing is stored for "nothing_here".
        assertNull("a missing image is not stored", downloader.ImageFromPath(FileDownloader.imagePath("nothing_here")));
        assertTrue(downloader.downloadImageFromUrl(server.baseUrl() + "files/img/logo.png"));
        assertNotNull(downloader.ImageFromPath(FileDownloader.imagePath("logo")));

        // clearLocalFiles also removes the JSON stored under "x".
        downloader.clearLocalFiles(context);
        assertNull(parser.getLocalJSON(context, "x"));
    }

    @Test
    public void coloursAndFontsOfTheJson() throws Exception {
        ScreenHelper helper = new ScreenHelper(context);
        // With "alpha" the colour is argb; without it, as on the next line, it is plain rgb, which
        // is fully opaque.
        assertEquals(Color.argb(128, 10, 20, 30), helper.setColorUnselected(new JSONObject("{\"red\":10,\"green\":20,\"blue\":30,\"alpha\":128}")));
        assertEquals(Color.rgb(10, 20, 30), helper.setColorUnselected(new JSONObject("{\"red\":10,\"green\":20,\"blue\":30}")));
        // An asset font that exists gives its own Typeface; an unknown name falls back to
        // Typeface.DEFAULT.
        assertNotSame(Typeface.DEFAULT, helper.getFontFromAsset("DejaVuSans"));
        assertSame(Typeface.DEFAULT, helper.getFontFromAsset("NoSuchFont"));
    }
}
