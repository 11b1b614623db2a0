/*
 * Drives SplashActivity against StandInServer and checks where the first and later launches lead.
 * The tests check which menu or login activity it starts with which extras, which files it writes
 * to the files directory and which settings it stores in MiraLioApplication. Tests of later
 * launches stop the server after one launch and edit the stored JSON files, so the splash can only
 * work from local copies. StartApp also calls launch to run the real start sequence.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.util.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StandInServer.start(java.net.URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
    }

    @After
    public void stopServer() {
        // The server is null when a test already stopped it, which avoids a second stop.
        if (server != null) server.stop();
    }

    /** Launches SplashActivity as Android does and waits for the activity it opens (null: none within 20 s). */
    public static Intent launch() throws InterruptedException {
        // Built without an intent, the way the launcher starts it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Up to 400 rounds of 50 ms, about 20 s, idling the main looper so results posted by
        // background loads run; the loop ends early on the first started activity.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            // Only the app's problem text ends the wait with null; any other toast keeps the loop
            // going.
            if (ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().equals(RuntimeEnvironment.getApplication().getString(R.string.there_is_problem_try_again))) return null;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstLaunchStoresTheAppAndOpensTheMenuOfTheNavType() throws Exception {
        Intent menu = launch();

        assertNotNull(menu);
        assertEquals(SlidingMenu.class.getName(), menu.getComponent().getClassName());
        JSONObject nav = new JSONObject(menu.getStringExtra("localObj"));
        // 16 items come from the stub nav; introMsg is true because the intro is new on a first
        // launch.
        assertEquals(16, nav.getJSONArray("navItems").length());
        assertTrue(menu.getBooleanExtra("introMsg", false));
        assertFalse(MiraLioApplication.getFirstTime());
        File files = context.getFilesDir();
        assertTrue(new File(files, "meditour2016mersin.json").exists());
        assertTrue(new File(files, "aveNav_meditour2016mersin.json").exists());
        assertTrue(new File(files, "splash_live.png").exists());
        JSONObject live = new JSONObject(readFile(new File("stubs/data/json/meditour2016mersin.json")));
        JSONObject tint = live.getJSONObject("navBarTintColor");
        // The stored action bar colour must equal the navBarTintColor components of the served app
        // JSON, read here from the same stubs/data file.
        assertEquals(Color.argb(tint.getInt("alpha"), tint.getInt("red"), tint.getInt("green"), tint.getInt("blue")), MiraLioApplication.getActionBarColor());
        assertEquals(live.getInt("progressAnimationType"), MiraLioApplication.getProgressAnimationType());
        assertEquals("EN", MiraLioApplication.getDefaultLang());
        assertEquals("EN,TR", MiraLioApplication.getLocaleCodes());
        assertFalse(MiraLioApplication.getIsAdEnabled());
        assertFalse("huqService false turns data sharing off", MiraLioApplication.getDataShareStatus());
    }

    @Test
    public void secondLaunchStartsFromTheStoredJsonWhenTheServerIsGone() throws Exception {
        assertNotNull(launch());
        // With the server gone, only the files written by the first launch remain.
        server.stop();
        server = null;

        Intent menu = launch();

        assertNotNull(menu);
        assertEquals(SlidingMenu.class.getName(), menu.getComponent().getClassName());
        assertFalse("the intro is shown once", menu.getBooleanExtra("introMsg", true));
    }

    @Test
    public void startLoginOpensUserLoginWithTheNav() throws Exception {
        File nav = new File(context.getFilesDir(), "aveNav_meditour2016mersin.json");
        assertNotNull(launch());
        server.stop();
        server = null;
        // Type 0 together with isAppStartLogin sends the splash to UserLogin first, marks the app
        // as a tab menu and passes the nav on as localObj.
        JSONObject navObj = new JSONObject(readFile(nav)).put("type", "0").put("isAppStartLogin", true);
        java.nio.file.Files.write(nav.toPath(), navObj.toString().getBytes("UTF-8"));

        Intent menu = launch();

        assertEquals(UserLogin.class.getName(), menu.getComponent().getClassName());
        assertTrue(MiraLioApplication.getIsTabMenu());
        assertEquals("0", new JSONObject(menu.getStringExtra("localObj")).getString("type"));
    }

    @Test
    public void aNavThatCannotBeHadEndsInTheProblemToast() throws Exception {
        assertNotNull(launch());
        server.stop();
        server = null;
        // Without the server and without the stored nav, the splash has no nav at all.
        new File(context.getFilesDir(), "aveNav_meditour2016mersin.json").delete();

        assertEquals(null, launch());
        assertEquals(context.getString(R.string.there_is_problem_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withInterstitialsANavOfNoKnownTypeEndsInTheProblemToast() throws Exception {
        assertNotNull(launch());
        server.stop();
        server = null;
        File settings = new File(context.getFilesDir(), "meditour2016mersin.json");
        // Ads are switched on in the stored settings and the nav gets a type that no menu matches;
        // the splash still ends in the problem toast, with isAdEnabled stored as true.
        write(settings, new JSONObject(readFile(settings)).put("adMobCode", "ad-unit").put("isAdEnabled", "true"));
        File nav = new File(context.getFilesDir(), "aveNav_meditour2016mersin.json");
        write(nav, new JSONObject(readFile(nav)).put("type", "list"));

        assertEquals(null, launch());
        assertTrue(MiraLioApplication.getIsAdEnabled());
        assertEquals(context.getString(R.string.there_is_problem_try_again), ShadowToast.getTextOfLatestToast());
    }

    private static void write(File file, JSONObject json) throws Exception {
        java.nio.file.Files.write(file.toPath(), json.toString().getBytes("UTF-8"));
    }

    static String readFile(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
