/*
 * Runs the stage mode flows with Constants.MiraLio_Stage set true for each test and cleared after
 * it. The flows are SplashActivity handing over to aveStageView, sign-in there with an app code,
 * StageSplashActivity opening the menu, and the refresh button on screens and menus. Robolectric
 * builds the activities, and the helpers poll the main looper until an activity starts or a toast
 * appears. Expected JSON is fetched through JSONParser from the same StandInServer, so each test
 * compares against what the app itself would load.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** Stage (preview) mode: the app-code sign-in, StageSplashActivity and the refresh button, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageModeTest {

    private final MiraLioApplication app = (MiraLioApplication) RuntimeEnvironment.getApplication();
    private final JSONParser parser = new JSONParser();
    private StandInServer server;

    @Before
    public void setUp() {
        // The flag is static, so tearDown must clear it or later test classes would run in stage
        // mode.
        Constants.MiraLio_Stage = true;
        server = StandInServer.start(java.net.URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
    }

    @After
    public void tearDown() {
        Constants.MiraLio_Stage = false;
        server.stop();
    }

    /** The next activity started (null: none within 10 s), running AsyncTasks and threads meanwhile. */
    private Intent awaitStarted() throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; idling before each check runs results posted by
        // background work.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private String awaitToast() throws InterruptedException {
        // Stops at the first toast of any text or after about 10 s; a null result fails the
        // caller's text comparison.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private aveStageView signIn(String appCode) {
        // The sign-in result arrives later, so callers wait with awaitStarted or awaitToast.
        aveStageView stage = Robolectric.buildActivity(aveStageView.class).setup().get();
        ((EditText) stage.findViewById(R.id.stage_app_code)).setText(appCode);
        stage.findViewById(R.id.stage_login).performClick();
        return stage;
    }

    /** The refresh button setRelativeLayoutRefreshButton added to the activity's layout, or null. */
    private static View refreshButton(View view) {
        // A view counts when its background drawable was created from R.drawable.refreshbutton;
        // the depth-first search returns the first match.
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.refreshbutton) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = refreshButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View refreshButton(Activity activity) {
        return refreshButton(activity.getWindow().getDecorView());
    }

    private Intent stageSplashIntent() {
        // The extras StageSplashActivity takes: the account's live JSON, its intro message JSON
        // and its nav JSON, each as a string.
        return new Intent(app, StageSplashActivity.class)
                .putExtra("liveObj", parser.getJSONFromUrl("meditour2016mersin", app).toString())
                .putExtra("introObj", parser.getJSONFromUrl("aveIntroMessage_meditour2016mersin", app).toString())
                .putExtra("navObj", parser.getJSONFromUrl("aveNav_meditour2016mersin", app).toString());
    }

    @Test
    public void theSplashClearsTheLocalFilesAndOpensAveStageView() throws Exception {
        File stored = new File(app.getFilesDir(), "meditour2016mersin.json");
        // A stored settings file, which stage mode must delete before showing the code sign-in.
        java.nio.file.Files.write(stored.toPath(), "{}".getBytes("UTF-8"));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted();

        assertEquals(aveStageView.class.getName(), next.getComponent().getClassName());
        assertFalse(stored.exists());
    }

    @Test
    public void aGoodAppCodeOpensThatAccountsMenuThroughStageSplash() throws Exception {
        // A different username is set first, so the later assertion shows that code 1234 switches
        // the app to that code's account.
        app.setUsername("someone_else");

        signIn("1234");
        Intent stageSplash = awaitStarted();

        assertEquals(StageSplashActivity.class.getName(), stageSplash.getComponent().getClassName());
        assertEquals("meditour2016mersin", MiraLioApplication.getUsername());
        assertEquals("1234", MiraLioApplication.getAppCode());
        JSONObject live = parser.getJSONFromUrl("meditour2016mersin", app);
        assertEquals(live.toString(), stageSplash.getStringExtra("liveObj"));
        assertEquals(parser.getJSONFromUrl("aveIntroMessage_meditour2016mersin", app).toString(), stageSplash.getStringExtra("introObj"));

        // The captured intent is fed into StageSplashActivity, which then opens the menu as
        // SplashActivity would.
        Robolectric.buildActivity(StageSplashActivity.class, stageSplash).setup();
        Intent menu = awaitStarted();

        assertEquals(SlidingMenu.class.getName(), menu.getComponent().getClassName());
        assertEquals(16, new JSONObject(menu.getStringExtra("localObj")).getJSONArray("navItems").length());
        assertTrue(menu.getBooleanExtra("introMsg", false));
        JSONObject tint = live.getJSONObject("navBarTintColor");
        assertEquals(Color.argb(tint.getInt("alpha"), tint.getInt("red"), tint.getInt("green"), tint.getInt("blue")), MiraLioApplication.getActionBarColor());
        assertEquals("EN", MiraLioApplication.getDefaultLang());
        assertEquals("EN,TR", MiraLioApplication.getLocaleCodes());
    }

    @Test
    public void aWrongAppCodeShowsItsMessage() throws Exception {
        // The username set here must survive a wrong code.
        app.setUsername("someone_else");

        signIn("9999");

        assertEquals(app.getString(R.string.stage_wrong_app_code), awaitToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("someone_else", MiraLioApplication.getUsername());
    }

    @Test
    public void anEmptyAppCodeAsksForIt() throws Exception {
        // Whitespace alone counts as an empty code.
        signIn("  ");

        assertEquals(app.getString(R.string.stage_enter_app_code), awaitToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refreshOnAScreenActivityReloadsItWithItsFreshJson() throws Exception {
        // The intent's jObj has an old title; the reload must carry the server's fresh JSON for
        // 104 instead, and the old activity must finish.
        Intent intent = new Intent(app, aveHtmlView.class)
                .putExtra("jObj", new JSONObject().put("title", "<EN>Old<EN>").put("accountScreenID", "104").toString())
                .putExtra("screenId", 104);
        aveHtmlView screen = Robolectric.buildActivity(aveHtmlView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        refreshButton(screen).performClick();
        Intent reloaded = awaitStarted();

        assertEquals(aveHtmlView.class.getName(), reloaded.getComponent().getClassName());
        assertEquals(104, reloaded.getIntExtra("screenId", 0));
        assertEquals(parser.getJSONFromUrl("104", app).toString(), reloaded.getStringExtra("jObj"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refreshOnAMenuRestartsTheAppThroughStageSplashWithFreshJson() throws Exception {
        Intent intent = new Intent(app, SlidingMenu.class)
                .putExtra("localObj", parser.getJSONFromUrl("aveNav_meditour2016mersin", app).toString())
                .putExtra("introMsg", false);
        SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        refreshButton(menu).performClick();
        Intent restart = awaitStarted();

        assertEquals(StageSplashActivity.class.getName(), restart.getComponent().getClassName());
        Intent fresh = stageSplashIntent();
        // The restart must carry the same three extras a fresh stageSplashIntent builds.
        for (String extra : new String[]{"liveObj", "introObj", "navObj"}) {
            assertEquals(fresh.getStringExtra(extra), restart.getStringExtra(extra));
        }
        assertTrue(menu.isFinishing());
    }

    @Test
    public void outsideStageModeScreensAndMenusCarryNoRefreshButton() throws Exception {
        // Cleared inside the test body; tearDown clears it again.
        Constants.MiraLio_Stage = false;
        Intent screen = new Intent(app, aveHtmlView.class).putExtra("jObj", parser.getJSONFromUrl("104", app).toString()).putExtra("screenId", 104);
        Intent menu = new Intent(app, ListMenu.class).putExtra("localObj", parser.getJSONFromUrl("aveNav_meditour2016mersin", app).toString());

        assertNull(refreshButton(Robolectric.buildActivity(aveHtmlView.class, screen).setup().get()));
        assertNull(refreshButton(Robolectric.buildActivity(ListMenu.class, menu).setup().get()));
    }

    @Test
    public void stageSplashNotesTheIntroOnlyWhenItIsNew() throws Exception {
        // The first run sees the intro as new; the second, with identical intro JSON, must pass
        // introMsg false.
        Robolectric.buildActivity(StageSplashActivity.class, stageSplashIntent()).setup();
        assertTrue(awaitStarted().getBooleanExtra("introMsg", false));

        Robolectric.buildActivity(StageSplashActivity.class, stageSplashIntent()).setup();
        Intent again = awaitStarted();

        assertNotNull(again);
        assertFalse(again.getBooleanExtra("introMsg", true));
    }
}
