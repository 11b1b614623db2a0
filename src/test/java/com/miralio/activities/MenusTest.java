/*
 * Exercises the four menu activities the way SplashActivity opens them: Robolectric builds each
 * from an intent carrying the nav JSON in localObj and an introMsg flag, while StandInServer
 * serves the stubs/data files. Each test fetches the account's nav JSON through JSONParser and
 * rewrites its type or items. It then opens the menu and checks what it lists, which fragment sits
 * in frame_container, which activity it starts, which dialog it shows or which posts reached the
 * server. The helpers run the main looper, because fragments and network results arrive on it
 * after setup.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.fragments.aveHtmlViewFragment;
import com.miralio.fragments.aveRSSViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.helpers.JSONParser;
import com.miralio.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The four menus as SplashActivity opens them (nav JSON in "localObj", "introMsg", push extras), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Shared application instance whose settings (languages, tab height, intro message) the tests
     * change before opening a menu.
     */
    private final MiraLioApplication app = (MiraLioApplication) RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() {
        // A new server starts before each test and stops after it, so server.posts() in a test
        // reads the instance started for that test.
        server = StandInServer.start(java.net.URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
        // the app's languages, as SplashActivity sets them from the app JSON
        app.setDefaultLang(app, "EN");
        // Languages are set before any menu opens, because titles such as <EN>Call<EN> are tagged
        // per language and the asserted texts are the EN ones.
        app.setLocaleCodes(app, "EN,TR");
        app.setDeviceLang(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JSONObject nav(String type) throws Exception {
        // put returns the same JSONObject, so this yields the fetched nav with its type
        // overwritten; the tests pair 0 with MainActivity tabs, 1 with the grid, 2 with
        // SlidingMenu and 3 with ListMenu.
        return new JSONParser().getJSONFromUrl("aveNav_meditour2016mersin", app).put("type", type);
    }

    private static Intent menuIntent(Class<? extends Activity> menu, JSONObject nav) {
        // introMsg false keeps the intro dialog away, so only the behaviour under test shows
        // dialogs or starts activities.
        return new Intent(RuntimeEnvironment.getApplication(), menu).putExtra("localObj", nav.toString()).putExtra("introMsg", false);
    }

    private static <T extends Activity> T open(Class<T> menu, Intent intent) {
        // setup runs create, start and resume; the idle after it runs what those callbacks posted
        // to the main looper.
        T activity = Robolectric.buildActivity(menu, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 100 times, each time advancing the looper clock 100 ms and sleeping 20 ms
        // so background threads can deliver; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private Intent nextStarted() {
        // Each call consumes one entry of Robolectric's record of started activities, so
        // consecutive calls return successive starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private static AlertDialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs still showing count; String.valueOf turns a null message into
            // "null" instead of throwing.
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void drawerListsTheItemsAndShowsTheChosenScreenAsFragment() throws Exception {
        final SlidingMenu menu = open(SlidingMenu.class, menuIntent(SlidingMenu.class, nav("2")));
        final RecyclerView drawer = list(menu, R.id.list_slidermenu);

        // 16 is the item count of the stub nav; child 2 is the third row, the News item.
        assertEquals(16, drawer.getAdapter().getItemCount());
        assertEquals("News", ((TextView) drawer.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // The first item's web screen appears on opening, before any click.
        waitFor(() -> shown(menu) instanceof aveWebViewFragment);

        drawer.getChildAt(2).performClick();
        waitFor(() -> shown(menu) instanceof aveRSSViewFragment);
        // The chosen item's JSON reaches the fragment as its jObj argument; 103 is the
        // accountScreenID of the News item.
        assertEquals("103", new JSONObject(shown(menu).getArguments().getString("jObj")).getString("accountScreenID"));
        // Choosing an item also closes the drawer, which is why the drawer list is no longer
        // shown.
        assertTrue("the screen shows, the closed drawer doesn't", shown(menu).getView().isShown() && !drawer.isShown());
        assertEquals("News", menu.getSupportActionBar().getTitle());
    }

    @Test
    public void tabsShowEachItemAndTheSelectedScreenInTheFrame() throws Exception {
        // The tab height stored on the app must reach the tab bar's layout params: 120 px here.
        app.setTabHeight(app, 120);
        MainActivity menu = open(MainActivity.class, menuIntent(MainActivity.class, nav("0")));
        LinearLayout tabs = (LinearLayout) menu.findViewById(R.id.tab_bar);

        assertEquals(16, tabs.getChildCount());
        assertEquals(120, tabs.getLayoutParams().height);
        assertTrue(shown(menu) instanceof aveWebViewFragment);

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(menu) instanceof aveRSSViewFragment);
        // Each tab is a group whose second child is its title; the selected tab's title turns to
        // argb 255,240,160,40 while the others stay white.
        TextView news = (TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1);
        TextView web = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertEquals("News", news.getText().toString());
        assertEquals(Color.argb(255, 240, 160, 40), news.getCurrentTextColor());
        assertEquals(Color.WHITE, web.getCurrentTextColor());
    }

    @Test
    public void gridOpensTheChosenItemAsItsScreenActivity() throws Exception {
        aveNavigationActivity menu = open(aveNavigationActivity.class, menuIntent(aveNavigationActivity.class, nav("1")));
        LinearLayout grid = (LinearLayout) menu.findViewById(R.id.nav_grid);
        // The grid is built from row layouts; child 1 below is the second row and its child 0 that
        // row's first cell.
        assertEquals(6, grid.getChildCount());

        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();

        // Unlike the drawer and tabs, the grid starts a separate screen activity, passing screenId
        // as an int and the item JSON as jObj.
        Intent screen = nextStarted();
        assertEquals(aveHtmlView.class.getName(), screen.getComponent().getClassName());
        assertEquals(104, screen.getIntExtra("screenId", 0));
        assertEquals("aveHtmlView", new JSONObject(screen.getStringExtra("jObj")).getString("screenType"));
    }

    @Test
    public void listHidesItemsOfOtherRolesAndOpensTheRest() throws Exception {
        JSONObject nav = nav("3");
        // Restricting the first item to role 2 hides it, leaving 15 of 16 rows; row 0 is then the
        // former second item, which opens aveMainListView.
        nav.getJSONArray("navItems").getJSONObject(0).put("roles", new JSONArray().put("2"));
        ListMenu menu = open(ListMenu.class, menuIntent(ListMenu.class, nav));
        RecyclerView rows = list(menu, R.id.list_menu);

        assertEquals(15, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        assertEquals(aveMainListView.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noItemForTheRoleShowsTheRoleMessage() throws Exception {
        JSONObject nav = nav("3");
        // With every item restricted to role 2, nothing is left to list, and the menu shows the
        // empty-role message instead.
        for (int i = 0; i < nav.getJSONArray("navItems").length(); i++) {
            nav.getJSONArray("navItems").getJSONObject(i).put("roles", new JSONArray().put("2"));
        }
        open(ListMenu.class, menuIntent(ListMenu.class, nav));

        assertNotNull(dialogSaying(app.getString(R.string.empty_role_message)));
    }

    @Test
    public void aDrawerWithoutItsMenuJsonSaysThereIsNoContent() throws Exception {
        // jObj is static on AveActivity; clearing it and passing no localObj leaves the drawer
        // without menu JSON, which it reports as empty content.
        AveActivity.jObj = null;
        open(SlidingMenu.class, new Intent(app, SlidingMenu.class));

        assertNotNull(dialogSaying(app.getString(R.string.empty_content_warning)));
    }

    @Test
    public void aLoginGatedItemGoesToUserLoginFirst() throws Exception {
        JSONObject nav = nav("1");
        // isLoginActive is a string flag; on the first grid cell it routes the click to UserLogin,
        // which receives the target's screenType, screenId and jObj plus a classicMenu extra.
        nav.getJSONArray("navItems").getJSONObject(0).put("isLoginActive", "true");
        aveNavigationActivity menu = open(aveNavigationActivity.class, menuIntent(aveNavigationActivity.class, nav));

        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.nav_grid)).getChildAt(0)).getChildAt(0).performClick();

        Intent login = nextStarted();
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("aveWebView", login.getStringExtra("screenType"));
        assertEquals(101, login.getIntExtra("screenId", 0));
        assertTrue(login.hasExtra("classicMenu"));
        assertTrue(login.hasExtra("jObj"));
    }

    @Test
    public void callDialsAndShareOffersTheTextToTheChooser() throws Exception {
        // All items are replaced by a call item and a share item; the dialled number and the share
        // text do not appear in this item JSON.
        JSONObject nav = nav("3").put("navItems", new JSONArray()
                .put(new JSONObject("{\"title\":\"<EN>Call<EN>\",\"accountScreenID\":\"117\",\"screenType\":\"aveCallNowView\",\"iconImage\":\"null\"}"))
                .put(new JSONObject("{\"title\":\"<EN>Share<EN>\",\"accountScreenID\":\"118\",\"screenType\":\"aveShareView\",\"iconImage\":\"null\"}")));
        RecyclerView rows = list(open(ListMenu.class, menuIntent(ListMenu.class, nav)), R.id.list_menu);

        rows.getChildAt(0).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+903240000000", dial.getDataString());

        rows.getChildAt(1).performClick();
        Intent share = nextStarted();
        assertEquals(aveShareView.class.getName(), share.getComponent().getClassName());
        // The captured intent opens aveShareView, which in turn starts the chooser with the send
        // intent in EXTRA_INTENT.
        open(aveShareView.class, share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Meet us at Meditour 2016", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPushWithAScreenIdOpensThatScreen() throws Exception {
        // A push with a screen ID makes the menu open that screen at once, with the pushed ID as
        // the accountScreenID of the jObj it passes.
        Intent intent = menuIntent(ListMenu.class, nav("3")).putExtra("pushNotified", true)
                .putExtra("pushScreenID", "104").putExtra("pushScreenType", "aveHtmlView").putExtra("pushMessage", "New programme");
        open(ListMenu.class, intent);

        Intent screen = nextStarted();
        assertEquals(aveHtmlView.class.getName(), screen.getComponent().getClassName());
        assertEquals(104, screen.getIntExtra("screenId", 0));
        assertEquals("104", new JSONObject(screen.getStringExtra("jObj")).getString("accountScreenID"));
    }

    @Test
    public void aPushWithoutAScreenShowsItsMessage() throws Exception {
        // Screen ID -1 and type "null" name no screen, so the push message shows as a dialog
        // instead.
        Intent intent = menuIntent(SlidingMenu.class, nav("2")).putExtra("pushNotified", true)
                .putExtra("pushScreenID", "-1").putExtra("pushScreenType", "null").putExtra("pushMessage", "See you tomorrow");
        open(SlidingMenu.class, intent);

        assertNotNull(dialogSaying("See you tomorrow"));
    }

    @Test
    public void aNewIntroShowsItsMessageThenItsScreen() throws Exception {
        // The intro JSON is language-tagged; with EN the dialog says Welcome, and its positive
        // button opens introMessageScreenID 104, an aveHtmlView.
        app.setIntroMessage("{\"introMessage\":\"<EN>Welcome<EN><TR>Hoş geldiniz<TR>\",\"introMessageScreenID\":\"104\"}");
        open(ListMenu.class, menuIntent(ListMenu.class, nav("3")).putExtra("introMsg", true));

        AlertDialog intro = dialogSaying("Welcome");
        assertNotNull(intro);
        // The screen starts from the button handler, so the looper is idled before reading the
        // started activity.
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(aveHtmlView.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theMenuReportsTheSessionStart() throws Exception {
        open(MainActivity.class, menuIntent(MainActivity.class, nav("0")));

        boolean started = false;
        // Any recorded post to Session/Start/ carrying the account name from resources counts; the
        // OR keeps the flag once it is true.
        for (StandInServer.Post post : server.posts()) {
            started |= post.path.equals("Session/Start/") && app.getString(R.string.miralio_username).equals(post.params.get("accountName"));
        }
        assertTrue(started);
    }

    @Test
    public void aScreenActivityShowsItsFragmentUnderItsTitleAndReportsIt() throws Exception {
        // Screen 104's JSON is passed unchanged, so the fragment's jObj argument must equal it
        // string for string.
        String jObj = new JSONParser().getJSONFromUrl("104", app).toString();
        aveHtmlView screen = open(aveHtmlView.class, new Intent(app, aveHtmlView.class).putExtra("jObj", jObj).putExtra("screenId", 104));

        assertEquals("About", screen.getSupportActionBar().getTitle());
        assertTrue(shown(screen) instanceof aveHtmlViewFragment);
        assertEquals(jObj, shown(screen).getArguments().getString("jObj"));
        boolean reported = false;
        for (StandInServer.Post post : server.posts()) {
            // The display report uses the key accountScreenId, spelled with a lowercase d unlike
            // the JSON field accountScreenID.
            reported |= post.path.equals("Session/ScreenDisplay/") && "104".equals(post.params.get("accountScreenId"));
        }
        assertTrue(reported);
    }
}
