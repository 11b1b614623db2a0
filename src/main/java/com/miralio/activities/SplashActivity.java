/*
 * Runs the app's launch screen: it shows a splash image, loads the app's configuration JSON and
 * applies its settings, then opens the first menu screen on a background thread. onResume chooses
 * the configuration source on the UI thread: the stored copy for the user name, the bundled raw
 * "start" resource on a first run or when nothing is stored, or the bundled splash drawable for
 * stage builds. The loader thread then downloads or refreshes data, reads the nav and intro JSON,
 * and refreshes ad settings from the live JSON. It picks the next activity from the nav "type" and
 * login flags, and can show an interstitial ad before opening it. Shared state lives in the
 * inherited app, jParser, networkHelper and fileDownloader helpers. onCreate must run first
 * because setAppSettings uses the progress view it looks up.
 */
package com.miralio.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;

import io.fabric.sdk.android.Fabric;
import io.huq.sourcekit.HISourceKit;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses app, jParser, networkHelper, fileDownloader, screenHelper and context without declaring
 * them, so they come from AveActivity; opensStageView and getLaunchJSON are the hooks a subclass
 * overrides.
 */
public class SplashActivity extends AveActivity {

    /**
     * Counter for the loader loop. It starts at 0 and is raised to 1 on the first pass and never
     * reset, so the loop body runs once per activity instance.
     */
    private int mProgressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true when the intro JSON text differs from the one stored in app, and is sent to the
     * menu as the "introMsg" extra.
     */
    private boolean showIntroMsg = false;
    /**
     * Set when the launching intent carries "pushScreenID"; the push extras are then copied onto
     * the menu intent.
     */
    private boolean pushNotified = false;
    /**
     * Created only when interstitials are enabled, and its listener decides when the menu opens.
     */
    private InterstitialAd interstitial;
    private SpinKitView mProgress;
    /**
     * Holds the last "logoImage" object read by setAppSettings.
     */
    private JSONObject logoObj;
    public ImageView dynamicSplash;
    private HISourceKit huqSourceKit;
    /**
     * Tracker for the configured "GATrackingId", filled in by setAnalytics.
     */
    private Tracker myTracker;
    private GoogleAnalytics mGoogleAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifts every StrictMode thread restriction, so the resource, file and JSON work done on
        // the main thread in onResume is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Full-screen flags are set before setContentView so the splash layout is drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash);
        dynamicSplash = (ImageView) findViewById(R.id.dynamic_splash);
        // Every launch starts with the user marked as logged out.
        app.setUserLoginStatus(SplashActivity.this, false);

        // Must be set here because setAppSettings, called from onResume, sets this view's
        // drawable.
        mProgress = (SpinKitView) findViewById(R.id.progress_bar);
    }


    private void startAnimating() {
        // Looks up the view again before running the fade_in animation on it.
        dynamicSplash = (ImageView) findViewById(R.id.dynamic_splash);
        Animation fadeIn = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);
        dynamicSplash.startAnimation(fadeIn);


    }


    @Override
    protected void onResume() {
        super.onResume();


        // Stays null if loading fails, and setImageDrawable(null) then shows no image.
        Drawable splashDrawable = null;
        // Three cases: a production build that has run before, a production first run, and a stage
        // build.
        if (!Constants.MiraLio_Stage) {
            if (!MiraLioApplication.getFirstTime()) {
                // Passes false where getLaunchJSON passes the connection state, so this reads the
                // stored copy for the user name.
                JSONObject localObj = jParser.getJSONFromLocalByID(SplashActivity.this, MiraLioApplication.getUsername(), true, false, false);

                if (getIntent().hasExtra( "pushScreenID" ))
                {
                    pushNotified = true;
                }
                // With nothing stored, the bundled raw "start" file is parsed and the image comes
                // from the offline loader instead of getImg.
                if (localObj == null) {
                    int res_id = getResources().getIdentifier("start", "raw", context.getPackageName());
                    InputStream is = getResources().openRawResource(res_id);
                    try {
                        localObj = jParser.getJSONOfflineById(this, MiraLioApplication.getUsername(), is);
                        setAppSettings(localObj);
                        setAnalytics(localObj);
                        setAppLanguage(localObj);
                        splashDrawable = jParser.getOfflineImg(localObj, "splashImage", context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    setAppSettings(localObj);
                    setAnalytics(localObj);
                    setAppLanguage(localObj);
                    splashDrawable = jParser.getImg(localObj, "splashImage");
                }
            } else {
                // The tab height dimension is saved for later screens on a first run, the same as
                // for stage builds.
                int height = (int) getResources().getDimension(R.dimen.tab_rel_height);
                app.setTabHeight(this, height);
                int res_id = getResources().getIdentifier("start", "raw", context.getPackageName());
                InputStream is = getResources().openRawResource(res_id);

                // The bundled "intro" resource is opened too, so it can be stored next to the
                // start configuration.
                int intro_id = getResources().getIdentifier("intro", "raw", context.getPackageName());
                InputStream intro_is = getResources().openRawResource(intro_id);
                Toast.makeText(getBaseContext(), getResources().getString(R.string.for_first_time), Toast.LENGTH_LONG).show();
                try {
                    // On a first run the id is the user name with any of -+.^:,@ removed. For
                    // example, "demo.app@x" becomes "demoappx".
                    JSONObject localObj = jParser.getJSONOfflineById(this, MiraLioApplication.getUsername().replaceAll("[-+.^:,@]", ""), is);
                    // Stores the intro JSON under the id "intro"; the returned object is not used.
                    jParser.getJSONOfflineById(this, "intro", intro_is);
                    // setAnalytics is not called on a first run, so no tracker is set up on this
                    // path.
                    setAppSettings(localObj);
                    setAppLanguage(localObj);
                    splashDrawable = jParser.getOfflineImg(localObj, "splashImage", context);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Stage builds clear local files and always show the bundled splash drawable.
            fileDownloader.clearLocalFiles(context);
            splashDrawable = ContextCompat.getDrawable(SplashActivity.this, R.drawable.splash);
            int height = (int) getResources().getDimension(R.dimen.tab_rel_height);
            app.setTabHeight(this, height);
        }
        dynamicSplash.setImageDrawable(splashDrawable);

        // Called before the loader thread starts, so whatever it resets is in place before
        // navigation.
        app.setInnerDefault();
        // Loads app data in the background, then opens the configured menu screen
        Thread myThread = new Thread() {
            @Override
            public void run() {

                try {
                    // When offline, the thread waits 3 seconds before going on, so the splash
                    // stays up at least that long.
                    if (!networkHelper.isConnected()) {
                        Thread.sleep(3000);
                    }
                    // The body runs once because mProgressStatus goes from 0 to 1.
                    while (mProgressStatus < 1) {
                        mProgressStatus++;
                        if (!Constants.MiraLio_Stage) {
                            // On a first production run, the bundled JSON is copied locally before
                            // the full download is tried.
                            if (MiraLioApplication.getFirstTime()) {
                                fileDownloader.copyLocalJSONFile(SplashActivity.this, MiraLioApplication.getUsername());
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        Toast.makeText(getBaseContext(), getResources().getString(R.string.for_first_time), Toast.LENGTH_LONG).show();
                                    }
                                });
                                try {
                                    // A successful download clears the first-time flag, so the
                                    // next onResume takes the stored-copy branch.
                                    if (fileDownloader.downloadJson(SplashActivity.this, jParser.getJSONFromUrl(MiraLioApplication.getUsername(), context), MiraLioApplication.getUsername())) {
                                        app.setFirstTime(false);
                                    } else {
                                        // If the download reports failure, the whole process exits
                                        // with status 0. An IOException only prints its trace,
                                        // which leaves the first-time flag set.
                                        System.runFinalizersOnExit(true);
                                        System.exit(0);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // On every production launch, the stored copy is refreshed in the
                            // background, online when a connection exists; the result is dropped.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    jParser.getJSONFromLocalByID(SplashActivity.this, MiraLioApplication.getUsername(), true, networkHelper.isConnected(), false);
                                    return null;
                                }
                            }.execute();
                        }
                    }

                    // Shows the final progress value of 1 on the UI thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgress.setProgress(mProgressStatus);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Navigation happens in finally, so it runs whether loading finished or was
                    // interrupted.
                    Intent getMenu = null;
                    if (!opensStageView()) {
                        startHuqService();
                        // The nav JSON id is the NAVUrl constant followed by the user name,
                        // fetched online when a connection exists.
                        JSONObject navObj = getLaunchJSON(Constants.MiraLio_Preferences_NAVUrl + MiraLioApplication.getUsername());

                        // Falls back to the local copy when the launch lookup returns nothing.
                        if (navObj == null)
                            navObj = jParser.getLocalJSON(SplashActivity.this, Constants.MiraLio_Preferences_NAVUrl + MiraLioApplication.getUsername());
                        if (navObj != null) {
                            try {

                                // The intro message is stored under "aveIntroMessage_" plus the
                                // user name.
                                JSONObject introObj = getLaunchJSON("aveIntroMessage_" + MiraLioApplication.getUsername());
                                if (introObj != null) {
                                    // getString returns a JSON null as the text "null", so this
                                    // check skips intros without a message.
                                    if (!introObj.getString("introMessage").equals(null) && !introObj.getString("introMessage").equals("null")) {
                                        String intro = introObj.toString();
                                        // The whole intro JSON text is compared with the stored
                                        // one. An unchanged intro is not shown again, and the
                                        // first one ever seen is stored and shown.
                                        if (app.getIntroMessage() != null) {
                                            if (!app.getIntroMessage().equals(intro)) {
                                                app.setIntroMessage(intro);
                                                showIntroMsg = true;
                                            }
                                        } else {
                                            app.setIntroMessage(intro);
                                            showIntroMsg = true;
                                        }
                                    }
                                }
                                // When online, the live JSON replaces the ad settings that
                                // setAppSettings took from the local copy.
                                if (networkHelper.isConnected()) {
                                    JSONObject liveObj = jParser.getJSONFromUrl(MiraLioApplication.getUsername(), SplashActivity.this);
                                    if (liveObj != null) {
                                        // A missing key throws JSONException, which is caught
                                        // below; getMenu is then still null and the launch ends
                                        // with the error toast.
                                        if (!liveObj.getString("adMobCode").equals(null) && !liveObj.getString("adMobCode").equals("null")) {
                                            app.setAddUnitID(liveObj.getString("adMobCode"));

                                            if (!liveObj.getString("isAdEnabled").equals("null"))
                                                app.setIsAdEnabled(Boolean.parseBoolean(liveObj.getString("isAdEnabled")));
                                            else
                                                app.setIsAdEnabled(false);
                                        } else
                                            app.setIsAdEnabled(false);

                                        if (!liveObj.getString("adMobBannerCode").equals(null) && !liveObj.getString("adMobBannerCode").equals("null")) {
                                            app.setBannerAdUnitID(liveObj.getString("adMobBannerCode"));

                                            if (!liveObj.getString("isBannerAdEnabled").equals("null"))
                                                app.setIsBannerAdEnabled(Boolean.parseBoolean(liveObj.getString("isBannerAdEnabled")));
                                            else
                                                app.setIsBannerAdEnabled(false);
                                        } else
                                            app.setIsBannerAdEnabled(false);
                                    }
                                }
                                // Stores whether registration is active, but only when the nav
                                // JSON has the key.
                                if (navObj.has("isRegistrationActive")) {
                                    app.setUserLoginRegistrationActive(SplashActivity.this.context, navObj.getBoolean("isRegistrationActive"));
                                }
                                // Type 0 opens the tab menu. Any other type turns tabs off: 1
                                // opens aveNavigationActivity, 2 opens SlidingMenu, and any other
                                // value opens ListMenu. When "isAppStartLogin" is true, UserLogin
                                // replaces the menu for every type. For example, type "2" with no
                                // login flag opens SlidingMenu.
                                if (Integer.parseInt(navObj.getString("type")) == 0) {
                                    app.setIsTabMenu(SplashActivity.this, true);
                                    app.setTabActive(SplashActivity.this, true);
                                    if (navObj.has("isAppStartLogin") && navObj.getBoolean("isAppStartLogin")){
                                        getMenu = new Intent(SplashActivity.this, UserLogin.class);
                                    } else {
                                        getMenu = new Intent(SplashActivity.this, MainActivity.class);
                                    }
                                    // The menu gets the nav JSON after checkNavItems, as text in
                                    // the "localObj" extra.
                                    getMenu.putExtra("localObj", jParser.checkNavItems(navObj, SplashActivity.this).toString());
                                    getMenu.putExtra("introMsg", showIntroMsg);

                                } else {
                                    app.setIsTabMenu(SplashActivity.this, false);
                                    app.setTabActive(SplashActivity.this, false);
                                    if (navObj.has("isAppStartLogin") && navObj.getBoolean("isAppStartLogin")){
                                        getMenu = new Intent(SplashActivity.this, UserLogin.class);
                                    } else if (Integer.parseInt(navObj.getString("type")) == 1)
                                        getMenu = new Intent(SplashActivity.this, aveNavigationActivity.class);
                                    else if (Integer.parseInt(navObj.getString("type")) == 2)
                                        getMenu = new Intent(SplashActivity.this, SlidingMenu.class);
                                    else
                                        getMenu = new Intent(SplashActivity.this, ListMenu.class);
                                    getMenu.putExtra("localObj", jParser.checkNavItems(navObj, SplashActivity.this).toString());
                                    getMenu.putExtra("introMsg", showIntroMsg);
                                }

                                // Copies the push screen id, type and message from the launching
                                // intent so the menu can open the pushed screen.
                                if ( pushNotified )
                                {
                                    getMenu.putExtra( "pushScreenID", getIntent().getStringExtra( "pushScreenID" ));
                                    getMenu.putExtra( "pushScreenType", getIntent().getStringExtra( "pushScreenType" ));
                                    getMenu.putExtra( "pushMessage", getIntent().getStringExtra( "pushMessage" ));
                                    getMenu.putExtra( "pushNotified", true  );
                                }
                            } catch (Exception e) {
                                // A failure after getMenu is created still leaves a menu intent to
                                // open, but it may lack its extras.
                                e.printStackTrace();
                            }
                            // With interstitials enabled and a menu to open, navigation waits for
                            // the ad. The menu opens after the ad closes, fails to load, or loads
                            // but reports it is not ready. Leaving the app through the ad does not
                            // navigate.
                            if (MiraLioApplication.getIsAdEnabled() && getMenu != null) {
                                // Copied into a final local because the anonymous runnable and
                                // listener capture it.
                                final Intent menuIntent = getMenu;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ad is built and loaded on the UI thread, inside
                                        // runOnUiThread.
                                        interstitial = new InterstitialAd(context);
                                        interstitial.setAdUnitId(app.getAddUnitID());
                                        interstitial.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                // If the ad loads but is not ready, the menu opens
                                                // at once instead of waiting.
                                                if (interstitial.isLoaded()) {
                                                    interstitial.show();
                                                } else {
                                                    startActivity(menuIntent);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                // A failed ad load must not block the launch, so the
                                                // menu opens right away.
                                                startActivity(menuIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                // The normal path: the menu opens after the user
                                                // closes the ad.
                                                startActivity(menuIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onAdLeftApplication() {

                                            }
                                        });
                                        // Loading starts only after the listener is attached, so
                                        // each outcome reaches one of the callbacks above.
                                        interstitial.loadAd(new AdRequest.Builder().build());
                                    }
                                });

                            } else {
                                if (getMenu != null) {
                                    startActivity(getMenu);
                                } else {
                                    // No menu intent could be built, so the user sees a retry
                                    // message and the splash closes.
                                    runOnUiThread(new Runnable() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void run() {
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.there_is_problem_try_again), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                // Without ads the splash finishes at once, whether or not a menu
                                // opened.
                                finish();
                            }
                        } else {
                            // No nav JSON could be found, either online or stored, so the launch
                            // stops with the error toast.
                            runOnUiThread(new Runnable() {
                                @SuppressLint("NewApi")
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.there_is_problem_try_again), Toast.LENGTH_LONG).show();
                                }
                            });
                            finish();
                        }
                    } else {
                        // Stage builds skip the nav lookup and open aveStageView.
                        getMenu = new Intent(SplashActivity.this, aveStageView.class);
                        startActivity(getMenu);
                        finish();
                    }
                }
            }
        };

        myThread.start();
        // Runs on the UI thread while the loader thread works.
        startAnimating();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Stage builds open aveStageView here instead of a menu. StageSplashActivity opens the menu.
     */
    protected boolean opensStageView() {
        return Constants.MiraLio_Stage;
    }

    /**
     * The launch's nav or intro JSON under id: fetched and stored when online, else the stored copy.
     * StageSplashActivity answers with the JSON it was started with.
     */
    protected JSONObject getLaunchJSON(String id) {
        return jParser.getJSONFromLocalByID(SplashActivity.this, id, true, networkHelper.isConnected(), false);
    }

    /**
     * Applies the logo, data sharing, colour, progress animation and ad settings from a
     * configuration object. All exceptions are caught together, so a missing key such as
     * "navBarTintColor" makes getString throw and skips every later setting, ads included. A null
     * localObj fails the same way at the has call below.
     */
    public void setAppSettings(JSONObject localObj) {
        try {
            if ((localObj != null) && localObj.has("logoImage")) {
                if ((localObj.getString("logoImage") != null) && (!localObj.getString("logoImage").equalsIgnoreCase("null")) && (!localObj.getString("logoImage").isEmpty())) {
                    logoObj = localObj.getJSONObject("logoImage");
                    app.setLogoURL(logoObj.get("imageURL").toString().replace("http://", "").replace("https://", ""));
                } else {
                    app.setLogoURL("");
                }
            } else {
                app.setLogoURL("");
            }
            if (localObj.has("huqService")) {
                // Only the exact text "false" turns data sharing off; any other value turns it on,
                // and a missing key leaves it as it was.
                if (localObj.getString("huqService").equals("false")) {
                    app.setDataShareStatus(false);
                } else {
                    app.setDataShareStatus(true);
                }
            }
            if (!localObj.getString("navBarTintColor").equals(null)) {
                if (!localObj.getString("navBarTintColor").equals("null")) {
                    app.setActionBarColor(this, screenHelper.setColorUnselected(localObj.getJSONObject("navBarTintColor")));
                }
            }
            if (localObj.has("progressAnimationType")) {
                // Only a non-zero Integer value is accepted. A string such as "3" fails the
                // instanceof check and leaves the stored type unchanged.
                if (localObj.get( "progressAnimationType" ) instanceof Integer && localObj.getInt("progressAnimationType") != 0) {
                    app.setProgressAnimationType(localObj.getInt("progressAnimationType"));
                }
            }
            if (localObj.has("progressAnimationColor")) {
                if (localObj.get( "progressAnimationColor" ) != null)
                {
                    try {
                        // Has its own catch, so a bad colour object skips only this setting and
                        // not the ad settings after it.
                        int progressAnimationColor = screenHelper.setColorUnselected(localObj.getJSONObject("progressAnimationColor"));
                        app.setProgressAnimationColor(progressAnimationColor);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Applied after the progress type and colour have been stored.
            mProgress.setIndeterminateDrawable(ProgressView.getProgressDrawable());

            // Ads are enabled only when a unit id is present and "isAdEnabled" parses as true; any
            // other case turns them off.
            if (!localObj.getString("adMobCode").equals(null)) {
                if (!localObj.getString("adMobCode").equals("null")) {
                    app.setAddUnitID(localObj.getString("adMobCode"));
                    if (!localObj.getString("isAdEnabled").equals("null"))
                        app.setIsAdEnabled(Boolean.parseBoolean(localObj.getString("isAdEnabled")));
                    else
                        app.setIsAdEnabled(false);
                } else
                    app.setIsAdEnabled(false);
            } else
                app.setIsAdEnabled(false);

            if (!localObj.getString("adMobBannerCode").equals(null)) {
                if (!localObj.getString("adMobBannerCode").equals("null")) {
                    app.setBannerAdUnitID(localObj.getString("adMobBannerCode"));
                    if (!localObj.getString("isBannerAdEnabled").equals("null"))
                        app.setIsBannerAdEnabled(Boolean.parseBoolean(localObj.getString("isBannerAdEnabled")));
                    else
                        app.setIsBannerAdEnabled(false);
                } else
                    app.setIsBannerAdEnabled(false);
            } else
                app.setIsBannerAdEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the default language and locale codes. If either key is missing, both fall back to
     * "TR", and the device language is always applied afterwards.
     */
    public void setAppLanguage(JSONObject localObj) {
        try {
            app.setDefaultLang(this, localObj.getString("defaultLanguage"));
            app.setLocaleCodes(this, localObj.getString("localeCodes"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            app.setDefaultLang(this, "TR");
            app.setLocaleCodes(this, "TR");
        }
        app.setDeviceLang(this);
    }

    /**
     * Stage builds get no tracker. Otherwise the tracker is always created, but it is stored in
     * app and sends the "Splash" view only when online.
     */
    public void setAnalytics(JSONObject localObj) {
        try {
            if (!Constants.MiraLio_Stage) {
                mGoogleAnalytics = GoogleAnalytics.getInstance(context);
                // A missing "GATrackingId" throws here, so neither the tracker nor the view is set
                // up.
                myTracker = mGoogleAnalytics.getTracker(localObj.getString("GATrackingId"));
                if (networkHelper.isConnected()) {
                    app.setTracker(localObj.getString("GATrackingId"));
                    myTracker.sendView("Splash");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts or stops Huq recording, but only when online. The choice follows the data sharing
     * status that setAppSettings read from "huqService", and any error is logged instead of
     * thrown.
     */
    private void startHuqService() {
        try {
            if (networkHelper.isConnected()) {
                if (MiraLioApplication.getDataShareStatus()) {
                    HISourceKit.getInstance().recordWithAPIKey("YOUR_HUQ_API_KEY", getApplication());
                } else {
                    if (HISourceKit.getInstance() != null) {
                        HISourceKit.getInstance().stopRecording();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Huq service error : ", e.getLocalizedMessage());
        }
    }
}
