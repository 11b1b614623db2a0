package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.fragments.UserLoginFragment;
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
import java.net.URI;
import java.io.InputStream;
import java.util.Scanner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    private static final String SUCCESS = "file:///android_asset/html/login/success?email=user@example.com&pass=secret1&rememberme=";
    private final MiraLioApplication app = (MiraLioApplication) RuntimeEnvironment.getApplication();
    private StandInServer server;
    private UserLogin login;

    @Before
    public void startServer() {
        server = StandInServer.start(URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the port for the next test's start.
        server.stop();
    }

    /** UserLogin as SplashActivity opens it for an app that starts with a login: the nav JSON in "localObj". */
    private WebView launchFromSplash() {
        Intent intent = new Intent(app, UserLogin.class).putExtra("localObj", "{\"type\":\"2\"}");
        // setup() takes the activity through create, start and resume, so the first page load has
        // been requested before this returns.
        return webView(Robolectric.buildActivity(UserLogin.class, intent).setup().get());
    }

    private WebView webView(UserLogin activity) {
        login = activity;
        // Draining the main looper runs posted work such as page loads, toasts and activity starts
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) activity.findViewById(R.id.web_view);
    }

    private static boolean go(WebView webView, String url) {
        // Calls the client directly, as the WebView would on navigation; a true result means the
        // client handled the URL itself rather than letting the WebView load it.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    private Intent nextStarted() {
        // Removes and returns the oldest start not yet read, so successive calls yield intents in
        // start order, or null when none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void goodLoginWithRememberMeStoresTheUserAndOpensTheMenu() {
        WebView webView = launchFromSplash();

        assertTrue(go(webView, SUCCESS + "true&roleID=2"));

        assertEquals("user@example.com", MiraLioApplication.getUserLoginMail());
        assertEquals("secret1", MiraLioApplication.getUserLoginPass());
        assertEquals("2", MiraLioApplication.getUserRole());
        assertTrue(MiraLioApplication.getUserLoginStatus());
        assertEquals(SlidingMenu.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutRememberMeThePasswordIsNotKept() {
        // A stale password is stored first, so the empty string afterwards shows that a login
        // without remember-me overwrites it.
        app.setUserLoginPass("old");
        WebView webView = launchFromSplash();

        go(webView, SUCCESS + "false&roleID=1");

        assertEquals("", MiraLioApplication.getUserLoginPass());
        assertEquals("user@example.com", MiraLioApplication.getUserLoginMail());
        assertEquals("1", MiraLioApplication.getUserRole());
    }

    @Test
    public void guestClearsTheRoleAndGoesOnToTheMenu() {
        // A role is set first so that the guest path clearing it to the empty string is
        // observable.
        app.setUserRole("2");
        WebView webView = launchFromSplash();

        assertTrue(go(webView, "guest://"));

        assertEquals("", MiraLioApplication.getUserRole());
        assertFalse(MiraLioApplication.getUserLoginStatus());
        assertEquals(SlidingMenu.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInPageGetsTheStoredUserAndItsServiceUrls() {
        // These values must be stored before launch, because the sign-in URL they appear in is
        // loaded while the activity starts.
        app.setUserLoginMail("user@example.com");
        app.setUserLoginPass("secret1");
        app.setUserLoginRegistrationActive(app, true);
        WebView webView = launchFromSplash();

        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/login/sign-in.html?"));
        // Each expected parameter is wrapped in & on both sides, so it must sit between other
        // parameters rather than at either end of the query.
        assertTrue(url.contains("&loginURL=" + Constants.MiraLio_UserLogin_HybridLoginUserProfileURL + "&"));
        assertTrue(url.contains("&email=user@example.com&password=secret1&registration=true&"));
        assertTrue(url.contains("&lang=" + MiraLioApplication.getDeviceLang().toUpperCase()));
    }

    @Test
    public void registerAndResetPasswordLoadTheirPages() {
        WebView webView = launchFromSplash();

        // Both schemes are handled inside UserLogin: each loads its own local page, and the
        // activity stays open, as the last assertion checks.
        assertTrue(go(webView, "register://"));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/login/sign-up.html?"));
        assertTrue(url.contains("&registerURL=" + Constants.MiraLio_UserLogin_HybridRegisterUser + "&"));

        assertTrue(go(webView, "resetpassword://"));
        url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/login/reset-password.html?"));
        assertTrue(url.contains("&forgotPassURL=" + Constants.MiraLio_UserLogin_HybridForgotPassURL + "&"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineItAsksForAConnectionAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail before the activity is launched.
        shadowOf(cm).setActiveNetworkInfo(null);

        launchFromSplash();

        assertEquals(app.getString(R.string.please_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void gatedScreenOpensUserLoginAndAfterLoginTheScreen() throws Exception {
        AveMenuActivity menu = Robolectric.buildActivity(AveMenuActivity.class).setup().get();
        // With this screen type, id and flag, getFragment returns a UserLoginFragment in place of
        // the screen's own fragment.
        Fragment fragment = menu.getFragment(0, new String[]{"aveNoteView"}, new int[]{115}, new Boolean[]{true}, menu);
        assertTrue(fragment instanceof UserLoginFragment);

        // commitNow attaches the fragment synchronously, and attaching it is what starts
        // UserLogin, with an intent that carries the gated screen onward.
        menu.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Intent toLogin = nextStarted();
        assertEquals(UserLogin.class.getName(), toLogin.getComponent().getClassName());

        // Building UserLogin from the exact intent the fragment started passes its extras through,
        // which is how the login knows which screen to open afterwards.
        WebView webView = webView(Robolectric.buildActivity(UserLogin.class, toLogin).setup().get());
        go(webView, SUCCESS + "false&roleID=1");

        Intent screen = nextStarted();
        // After the login the gated screen opens: aveNoteView with screenId 115 and a jObj whose
        // screenType matches.
        assertEquals(aveNoteView.class.getName(), screen.getComponent().getClassName());
        assertEquals(115, screen.getIntExtra("screenId", 0));
        assertEquals("aveNoteView", new JSONObject(screen.getStringExtra("jObj")).getString("screenType"));
        assertTrue(login.isFinishing());
    }

    /** The pages read the query values UserLogin passes and go to the URLs its WebView client handles. */
    @Test
    public void pagesUseTheValuesAndUrlsOfUserLogin() throws Exception {
        String signIn = asset("sign-in.html");
        // Each entry is searched as literal text, so renaming a query key, URL part or scheme in
        // sign-in.html fails the check, with the missing string as the message.
        for (String s : new String[]{"q.loginURL", "q.email", "q.password", "q.registration", "texts(strings)",
                "\"success?email=\"", "\"&pass=\"", "\"&rememberme=\"", "\"&roleID=\"",
                "\"register://\"", "\"resetpassword://\"", "\"guest://\"", "\"back://\""}) {
            assertTrue(s, signIn.contains(s));
        }
        assertTrue(asset("sign-up.html").contains("send(q.registerURL"));
        assertTrue(asset("reset-password.html").contains("send(q.forgotPassURL"));
    }

    private String asset(String name) throws Exception {
        InputStream in = app.getAssets().open("html/login/" + name);
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token; an empty file makes next() throw, and the stream closes with the Scanner.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
