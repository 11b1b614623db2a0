/*
 * Base activity that content screens build on. It loads a screen's JSON by the int "screenId"
 * intent extra, styles the toolbar and status bar from the shared action-bar color, applies
 * background, image and localized text settings from that JSON, and scales sizes from a fixed
 * design canvas to the device. The content loaders first ask jParser for the screen's data and, if
 * that yields null, read "<screenId>.json" from the app's private files. Activities share the
 * static jObj, which is the most recently loaded screen JSON. lineCount links setMainTextView to
 * the deferred resize in setTextView, and progressView is shown by the refresh button and
 * dismissed on pause, back and finish. The static Post* helpers send usage records to the server
 * as form parameters on the calling thread.
 */
package com.miralio.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.layouts.LoadMoreListItem;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.util.ServerUtilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must start with an int "screenId" extra whenever they call getJSON, getJSONLight,
 * getJSONLightForMp3, getJSONOffline or ScreenDisplayStats, since each reads
 * getIntent().getExtras().getInt("screenId") directly.
 */
public class AveActivity extends AppCompatActivity {
    /**
     * Bundle keys under which onSaveInstanceState stores pauseOnScroll and pauseOnFling and
     * onRestoreInstanceState reads them back.
     */
    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING  = "STATE_PAUSE_ON_FLING";
    public static final int BACKOFF_MILLI_SECONDS = 100;
    /**
     * With one attempt, each Post* loop sends its request exactly once.
     */
    public static final int MAX_ATTEMPTS = 1;
    /**
     * Static, so every activity built on this class shares it, and each getJSON* call overwrites
     * it. setWebView reads the URL from it.
     */
    public static JSONObject jObj = null;
    /**
     * This instance is only a placeholder until onCreate replaces it with the real application
     * object from getApplication().
     */
    public MiraLioApplication app = new MiraLioApplication();
    public Context context;
    public NetworkHelper networkHelper = new NetworkHelper(this);
    public ScreenHelper screenHelper = new ScreenHelper(this);
    public FileDownloader fileDownloader = new FileDownloader();
    public JSONParser jParser = new JSONParser();
    public LoadMoreListItem footerView;
    protected ProgressView progressView;
    protected AbsListView listView;
    /**
     * Zero means setTextView's posted pass may resize the text view. setMainTextView stores a
     * non-zero configured height here to stop that pass.
     */
    private int lineCount=0;
    protected boolean pauseOnScroll = false;
    /**
     * Defaults that onRestoreInstanceState also uses when a key is missing.
     */
    protected boolean pauseOnFling = true;

    private InterstitialAd interstitial;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A permit-all thread policy lets network and disk work run on the main thread. getJSON,
        // setWebView and ScreenDisplayStats do that work synchronously when called from UI code,
        // and the default policy would reject it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        // Replaces the field's placeholder so that app points at the shared application object
        // holding user, language and ad state.
        this.app = (MiraLioApplication)this.getApplication();
        // The window feature must be requested before the subclass calls setContentView after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        context = getApplicationContext();
        // The banner ad view is created once and kept on the application. It is only built when
        // ads are enabled, no banner exists yet and a non-empty unit id is configured, so later
        // activities reuse the same view.
        if(MiraLioApplication.getIsBannerAdEnabled()){
            if(MiraLioApplication.getBannerAd() == null) {
                if(!MiraLioApplication.getBannerAdUnitID().isEmpty()){
                    this.app.setBannerAd(this);
                }
            }
        }
        // Starts full screen. setToolbar and setStatusBar clear this flag again on Lollipop and
        // newer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * If the layout has no R.id.toolbar_top view, setToolbar fails on the null toolbar and the
     * empty catch leaves the screen without a title instead of crashing.
     */
    protected void setToolbarTitle(String title){
        try {
            setToolbar((Toolbar)findViewById(R.id.toolbar_top));
            this.getSupportActionBar().setTitle(title);
        }
        catch (Exception e){

        }
    }

    /**
     * Installs the toolbar as the support action bar and blanks its title; callers such as
     * setToolbarTitle set the real title afterwards. The back arrow calls finish() directly, so
     * onBackPressed does not run for it: the inner-step reset and cache trim are skipped on that
     * path.
     */
    public Toolbar setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(MiraLioApplication.getActionBarColor());
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // On Lollipop and newer it undoes the full-screen flag from onCreate and paints the status
        // bar with a darker shade of the toolbar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getStatusBarColor());
        }

        return toolbar;
    }

    /**
     * Asks jParser for the screen by id, passing whether the device is online. On a null result it
     * falls back to the cached file. If that file is missing too, the stack trace is printed and
     * null is returned. Either result is also left in the static jObj.
     */
    public JSONObject getJSON(Context context) {
        int screenId = getIntent().getExtras().getInt("screenId");

        jObj=jParser.getJSONFromLocalByID(context,Integer.valueOf(screenId).toString(),true,networkHelper.isConnected(),false);

        if (jObj==null){

            // getFileStreamPath resolves a name inside the app's private files directory; for
            // screenId 12 this is "12.json" there.
            File filePath = context.getFileStreamPath(Integer.valueOf(screenId).toString() + ".json");
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(filePath));

                jObj=jParser.getJSONOfflineById(context, Integer.valueOf(screenId).toString(), in);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return jObj;
    }
    /**
     * Posts a screen-view record only when online and the stage flag in Constants is off. The post
     * runs synchronously on the caller's thread.
     */
    public void ScreenDisplayStats(Context context, String screenTitle, String screenType ){
        int screenId = getIntent().getExtras().getInt("screenId");
        if(networkHelper.isConnected() && !Constants.MiraLio_Stage)
            PostScreenDisplay(context, app.getUsername(),app.getStoredDeviceId(),Integer.toString(screenId),
                    app.getDeviceLang(),app.getRegistrationId(context),Constants.SERVER_SCREEN_DISPLAY_URL, screenTitle, screenType);
    }

    /**
     * Same fallback as getJSON, but with jParser's light source as the first choice.
     */
    public JSONObject getJSONLight(Context context) {
        int screenId = getIntent().getExtras().getInt("screenId");

        jObj=jParser.getJSONFromLight(context,new Integer(screenId).toString(),true,networkHelper.isConnected(),false);

        if (jObj==null){

            File filePath = context.getFileStreamPath(new Integer(screenId).toString() + ".json");
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(filePath));
                jObj=jParser.getJSONOfflineById(context, new Integer(screenId).toString(), in);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return jObj;
    }

    /**
     * Same fallback as getJSON, with jParser's MP3 variant as the first choice.
     */
    public JSONObject getJSONLightForMp3(Context context) {
        int screenId = getIntent().getExtras().getInt("screenId");

        jObj=jParser.getJSONFromLightForMp3(context,new Integer(screenId).toString(),true,networkHelper.isConnected(),false);

        if (jObj==null){

            File filePath = context.getFileStreamPath(new Integer(screenId).toString() + ".json");
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(filePath));
                jObj=jParser.getJSONOfflineById(context, new Integer(screenId).toString(), in);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return jObj;    }

    /**
     * Has no file fallback, so a null from jParser is returned as is.
     */
    public JSONObject getJSONOffline(Context context) {
        int screenId = getIntent().getExtras().getInt("screenId");

        jObj=jParser.getJSONFromLocalByID(context,new Integer(screenId).toString(),true,networkHelper.isConnected(),false);

        return jObj;
    }

    /**
     * Adds a draggable floating button to the layout. Its position is saved on the application
     * after each move and read back as the starting margins, so it reappears where the user left
     * it. A press released within 100 ms counts as a tap and reloads the screen.
     */
    @SuppressLint("NewApi")
    public void setRelativeLayoutRefreshButton(final Context context, final RelativeLayout layout,final Intent actIntent, final Activity act){
    Button btn = new Button(context);
    btn.setBackgroundResource(R.drawable.refreshbutton);
    final RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        rel_btn.leftMargin =MiraLioApplication.getMotionWidth();
        rel_btn.topMargin = MiraLioApplication.getMotionHeight();
    btn.setLayoutParams(rel_btn);

    // Stays 0 unless a support action bar exists, is showing and the theme defines actionBarSize.
    int actionBarHeight = 0;
    TypedValue tv = new TypedValue();
    if (getSupportActionBar() != null && getSupportActionBar().isShowing() &&
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
    {
        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
    }

        final int windowWidth = act.getWindowManager().getDefaultDisplay().getWidth();
        // The drag area is the display height minus the status bar and action bar. For example,
        // 1920 − (72 + 168) = 1680 px. Both bounds are taken once, when the button is built.
        final int windowHeight = act.getWindowManager().getDefaultDisplay().getHeight() - (MiraLioApplication.getStatusBarHeight() + actionBarHeight);

    btn.setOnTouchListener(new View.OnTouchListener() {

        private int _xDelta;
        private int _yDelta;

        @Override
        public boolean onTouch(View v, MotionEvent me) {
            final int motion_x = (int) me.getRawX();
            final int motion_y = (int) me.getRawY();

                switch (me.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        // Stores the offset between the finger and the button's top-left corner,
                        // so dragging keeps that offset instead of snapping the corner to the
                        // finger.
                        _xDelta = motion_x - lParams.leftMargin;
                        _yDelta = motion_y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within MAX_CLICK_DURATION (100 ms) of the press is turned into
                        // a click. Longer presses count only as drags.
                        if (Calendar.getInstance().getTimeInMillis() - startClickTime < MAX_CLICK_DURATION) {
                            //click event has occurred
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        // Clamps the left edge to the window. For example, finger x 1100, offset
                        // 50, window 1080 and button 120 give min(max(1050, 0), 960) = 960.
                        layoutParams.leftMargin = Math.min(Math.max(motion_x-_xDelta, 0), windowWidth - v.getWidth());

                        if(!MiraLioApplication.getIsTabMenu()){
                            layoutParams.topMargin = Math.min(Math.max(motion_y-_yDelta, 0), windowHeight - v.getHeight());
                        }else{
                            // With a tab menu, the tab bar height is also taken off, so the button
                            // cannot be dragged under the tabs.
                            layoutParams.topMargin = Math.min(Math.max(motion_y-_yDelta, 0), windowHeight - v.getHeight() - app.getTabHeight());
                            }
                        // Saved on every move, not only on release, so the latest position is
                        // always stored.
                        app.setMotionHeight(context,layoutParams.topMargin);
                        app.setMotionWidth(context,layoutParams.leftMargin);
                        v.setLayoutParams(layoutParams);
                        break;
                }

                // Every touch is consumed, so the OnClickListener below fires only through the
                // performClick call on a short press.
                return true;
        }

        private static final int MAX_CLICK_DURATION = 100;
        private long startClickTime;
    });

    btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // The progress view is shown on the main thread before the fetch and dismissed after
            // it. The JSON fetches and the start of the next activity happen in doInBackground.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressView = new ProgressView(act);
                    progressView.show();
                }

                @Override
                protected Void doInBackground(Void... params) {

                    // If the launching intent carried "jObj" and no tab menu is used, it
                    // relaunches the same activity class with freshly fetched JSON for the same
                    // screenId. Otherwise it restarts from StageSplashActivity with the live,
                    // intro and navigation JSON looked up by username.
                    if (actIntent.hasExtra("jObj")&&!MiraLioApplication.getIsTabMenu()){

                        int screenID = actIntent.getIntExtra("screenId",0);
                        Intent newIntent = new Intent(context,act.getClass());
                        newIntent.putExtra("jObj",jParser.getJSONFromUrl(String.valueOf(screenID),context).toString());
                        newIntent.putExtra("screenId",screenID);

                        act.startActivity(newIntent);
                        act.finish();
                    }
                    else {
                        Intent newIntent = null;
                        try {
                            // The splash class is found by name from the package prefix in
                            // Constants.
                            newIntent = new Intent(act, Class.forName(Constants.Miralio_Preferences_PackageName_Activities + ".StageSplashActivity"));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        newIntent.putExtra("liveObj",jParser.getJSONFromUrl(app.getUsername(),context).toString());
                        newIntent.putExtra("introObj",jParser.getJSONFromUrl("aveIntroMessage_"+app.getUsername(),context).toString());
                        newIntent.putExtra("navObj",jParser.getJSONFromUrl(Constants.MiraLio_Preferences_NAVUrl + app.getUsername(),context).toString());
                        act.startActivity(newIntent);
                        act.finish();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    progressView.dismiss();
                }
            }.execute();
            }
    });

    layout.addView(btn);
}

    /**
     * Shows the shared banner along the bottom when online, ads are enabled and a unit id is set.
     * The view is first removed from any previous parent, because a View can have only one parent
     * and addView would otherwise throw. The banner itself must have been created in onCreate.
     */
    public void addBannerAd(final Context context, final RelativeLayout layout){
        if(networkHelper.isConnected() && MiraLioApplication.getIsBannerAdEnabled()){
            if(!app.getBannerAdUnitID().isEmpty()){
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (app.getBannerAd().getParent() != null)
                    ((ViewGroup)app.getBannerAd().getParent()).removeView(app.getBannerAd());

                layout.addView(app.getBannerAd(),lay);
            }
        }
    }

    /**
     * Same as addBannerAd, but pins the shared banner to the top of the layout.
     */
    public void addBannerTop(final Context context, final RelativeLayout layout){
        if(networkHelper.isConnected() && MiraLioApplication.getIsBannerAdEnabled()){
            if(!MiraLioApplication.getBannerAdUnitID().isEmpty()){
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (app.getBannerAd().getParent() != null)
                    ((ViewGroup)app.getBannerAd().getParent()).removeView(app.getBannerAd());

                layout.addView(app.getBannerAd(),lay);
            }
        }
    }

    /**
     * Image names in the JSON map to "<name>.png" files under the configured file path. In stage
     * mode a missing file is first downloaded from the entry's "imageURL". Only the list
     * background is set on the layout. A missing key stops the method at the JSONException, before
     * any drawable is applied.
     */
    public void setLinearListBackground(Context context, LinearLayout layout, JSONObject jObj) {
        try {
            String listBackgroundString;
            String listItemBackgroundString;
            listBackgroundString = jObj.getJSONObject("backgroundImageName").getString("name");
            listItemBackgroundString = jObj.getJSONObject("tableCellBackground").getString("name");
            String listBackgroundPath = Constants.Miralio_Preferences_FilePath + "/" + listBackgroundString + ".png";
            String listItemBackgroundPath = Constants.Miralio_Preferences_FilePath + "/" + listItemBackgroundString + ".png";
            if (Constants.MiraLio_Stage) {
                File f = new File(listBackgroundPath);
                File fItem = new File(listItemBackgroundPath);
                if(!f.exists())
                    fileDownloader.downloadImageFromUrl(jObj.getJSONObject("backgroundImageName").getString("imageURL"));
                if (!fItem.exists())
                    fileDownloader.downloadImageFromUrl(jObj.getJSONObject("tableCellBackground").getString("imageURL"));
            }
            Drawable listBackgroundDrawable = fileDownloader.ImageFromPath(listBackgroundPath);
            fileDownloader.ImageFromPath(listItemBackgroundPath);
            layout.setBackgroundDrawable(listBackgroundDrawable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lookup as setLinearListBackground, for the single "backgroundImageName" entry.
     */
    public void setRelativeBackground(Context context, RelativeLayout layout, JSONObject jObj) {
        try {
            String backgroundString;
            backgroundString = jObj.getJSONObject("backgroundImageName").getString("name");
            String backgroundPath = Constants.Miralio_Preferences_FilePath + "/" + backgroundString + ".png";
            if (Constants.MiraLio_Stage) {
                File f = new File(backgroundPath);
                if (!f.exists())
                    fileDownloader.downloadImageFromUrl(jObj.getJSONObject("backgroundImageName").getString("imageURL"));
            }
            Drawable backgroundDrawable = fileDownloader.ImageFromPath(backgroundPath);
            layout.setBackgroundDrawable(backgroundDrawable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setRelativeBackground, for a LinearLayout.
     */
    public void setLinearBackground(Context context, LinearLayout layout, JSONObject jObj) {
        try {
            String backgroundString;
            backgroundString = jObj.getJSONObject("backgroundImageName").getString("name");
            String backgroundPath = Constants.Miralio_Preferences_FilePath + "/" + backgroundString + ".png";
            if (Constants.MiraLio_Stage) {
                File f = new File(backgroundPath);
                if (!f.exists())
                    fileDownloader.downloadImageFromUrl(jObj.getJSONObject("backgroundImageName").getString("imageURL"));
            }
            Drawable backgroundDrawable = fileDownloader.ImageFromPath(backgroundPath);
            layout.setBackgroundDrawable(backgroundDrawable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigation screens name their background under the key "backgroundImage" rather than
     * "backgroundImageName".
     */
    public void setNavRelativeBackground(Context context, RelativeLayout layout, JSONObject jObj) {
        try {
            String backgroundString;
            backgroundString = jObj.getJSONObject("backgroundImage").getString("name");
            String backgroundPath = Constants.Miralio_Preferences_FilePath + "/" + backgroundString + ".png";
            if (Constants.MiraLio_Stage) {
                File f = new File(backgroundPath);
                if (!f.exists())
                    fileDownloader.downloadImageFromUrl(jObj.getJSONObject("backgroundImage").getString("imageURL"));
            }
            Drawable backgroundDrawable = fileDownloader.ImageFromPath(backgroundPath);
            layout.setBackgroundDrawable(backgroundDrawable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLocalizedTitle(Context context, String title){

        List<String> localeCodes = Arrays.asList("");
        if(app.getLocaleCodes() != null)localeCodes = Arrays.asList(app.getLocaleCodes().split(","));

        // Titles hold one section per language, each marked by a tag such as "<EN>". Splitting on
        // the tag and taking the element two from the end picks the text just before the last tag.
        // For "<EN>Hello<EN><TR>Merhaba<TR>", splitting on "<EN>" gives ["", "Hello",
        // "<TR>Merhaba<TR>"], and element 1 is "Hello". The limit -1 keeps the trailing empty
        // piece, so the last section ("<TR>" gives ["<EN>Hello<EN>", "Merhaba", ""]) is found too.
        String[] nameLanguages = title.split("<"+app.getDeviceLang().toUpperCase()+">", -1);
        // If the device language tag is absent, a language listed in the app's locale codes gets
        // an empty title, since that language is supported but has no text here. Any other
        // language falls back to the default language's tag.
        if(nameLanguages.length <= 1){
            if(localeCodes.contains(app.getDeviceLang().toUpperCase()))
                return "";
            else
                nameLanguages = title.split("<"+app.getDefaultLang().toUpperCase()+">", -1);
        }

        // The section is taken only when there are at least three pieces. "Hi" splits to ["Hi"]
        // and "A<EN>B" to ["A", "B"], so both return the title unchanged.
        int position = nameLanguages.length - 2;
        if (position > 0) {
            title = nameLanguages[position];
        }

        return title;
    }

    /**
     * Returns 0 and leaves the view alone if "mainImageName" is missing. In stage mode the image
     * is downloaded first when its file is absent.
     */
    public int setMainImage(Context context, ImageView imageView, JSONObject jObj) {
        String mainImg;
        try {
            mainImg = jObj.getJSONObject("mainImageName").getString("name");
            String picture1Path = Constants.Miralio_Preferences_FilePath + "/" + mainImg + ".png";
            if (Constants.MiraLio_Stage) {
                File f = new File(picture1Path);
                if (!f.exists())
                    fileDownloader.downloadImageFromUrl(jObj.getJSONObject("mainImageName").getString("imageURL"));
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            return 0;
        }

        // The design height is scaled by getHeightForDevice. An absent, null or non-numeric value
        // leaves it at 0, since both exceptions are caught.
        int mainImageHeight = 0;
        try{
            if(jObj.getString("mainImageHeight") != "null")
                mainImageHeight = getHeightForDevice(Integer.parseInt(jObj.getString("mainImageHeight")));
        }catch (NumberFormatException e2){
            e2.printStackTrace();
        }catch (JSONException e1) {
            e1.printStackTrace();
        }

        String picture1Path = Constants.Miralio_Preferences_FilePath + "/" + mainImg + ".png";
        Drawable logoDrawable = fileDownloader.ImageFromPath(picture1Path);
        imageView.setImageDrawable(logoDrawable);
        imageView.setMinimumHeight(mainImageHeight);

        return mainImageHeight;
    }

    /**
     * Chooses the device-language section, then the default-language section, and otherwise the
     * whole text. It then hands the text to setTextView, which sizes the view after layout. Throws
     * JSONException if "contentText" is missing.
     */
    public void setRadioTitleText(Context context, TextView textView, JSONObject jObj) throws JSONException{

        String text = jObj.getString("contentText");

        List<String> localeCodes = Arrays.asList("");
        if(app.getLocaleCodes() != null)localeCodes = Arrays.asList(app.getLocaleCodes().split(","));

        String mainText;
        textView.invalidate();

            if (text.contains("<" +app.getDeviceLang().toUpperCase() + ">")) {
                String[] nameLanguages = text.split("<" +app.getDeviceLang().toUpperCase() + ">", -1);
                int position = nameLanguages.length - 2;
                // Indexing length - 2 assumes the tag occurs as a pair; a single tag gives the text
                // before it.
                mainText = nameLanguages[position];
            }
            else if (text.contains("<" +app.getDefaultLang().toUpperCase() + ">")) {
                String[] nameLanguages = text.split("<" +app.getDefaultLang().toUpperCase() + ">", -1);
                int position = nameLanguages.length - 2;
                mainText = nameLanguages[position];
            }
            else
                mainText = text;

            setTextView(textView, mainText);



        if(jObj.getString("contentTextColor") != "null") {

            int contentTextColor = screenHelper.setColorUnselected(jObj.getJSONObject("contentTextColor"));
            textView.setTextColor(contentTextColor);
        }

    }

    /**
     * Returns 0 without changing the view when the device language is among the locale codes but
     * the text has no section for it. Otherwise it returns the view's current height.
     */
    public int setMainTextView(Context context, TextView textView, JSONObject jObj) throws JSONException{

        String text = jObj.getString("contentText");

        List<String> localeCodes = Arrays.asList("");
        if(app.getLocaleCodes() != null)localeCodes = Arrays.asList(app.getLocaleCodes().split(","));

        String mainText;
        textView.invalidate();
        int height;

        if(text.contains("<" +app.getDeviceLang().toUpperCase() + ">")) {
            String[] nameLanguages = text.split("<" +app.getDeviceLang().toUpperCase() + ">", -1);
            int position = nameLanguages.length - 2;
            mainText = nameLanguages[position];
        }
        else if(localeCodes.contains(app.getDeviceLang().toUpperCase()))
            return 0;
        else if (text.contains("<" +app.getDefaultLang().toUpperCase() + ">")) {
            String[] nameLanguages = text.split("<" +app.getDefaultLang().toUpperCase() + ">", -1);
            int position = nameLanguages.length - 2;
            mainText = nameLanguages[position];
        }
        else
            mainText = text;


        setTextView(textView, mainText);
        // Before the view has been laid out, getLineCount is normally 0. The height here is then
        // 0, and the "height == 0" test below applies the configured height.
        height=textView.getLineCount()*textView.getLineHeight();

        if(jObj.getString("contentFontName") != "null") {
            String fontFamily = jObj.getString("contentFontName");
            Typeface tf = screenHelper.getFontFromAsset(fontFamily);
            textView.setTypeface(tf);
        }

        // If no "contentTextColor" is given, 0 is applied at the end, which as an ARGB color is
        // fully transparent.
        int contentTextColor = 0;
        if(jObj.getString("contentTextColor") != "null")
            contentTextColor = screenHelper.setColorUnselected(jObj.getJSONObject("contentTextColor"));
        if(jObj.getString("contentFontSize") != "null")
            textView.setTextSize(Float.parseFloat(jObj.getString("contentFontSize")));

        // With a non-zero "contentTextHeight" such as 200, the view is fixed at
        // getHeightForDevice(200) when the text is taller or not yet measured. The raw 200 is
        // stored in lineCount, so the resize that setTextView posted earlier skips this view.
        // Without the key, a fixed 150 units is set, but lineCount stays 0 and the posted resize
        // later replaces it with a height based on the line count.
        if(jObj.has("contentTextHeight")) {
            if (jObj.getString("contentTextHeight") != "null" && !jObj.getString("contentTextHeight").equals("0")) {
                if(height > getHeightForDevice(Integer.parseInt(jObj.getString("contentTextHeight"))) || height == 0){
                    textView.setHeight(getHeightForDevice(Integer.parseInt(jObj.getString("contentTextHeight"))));
                    lineCount = Integer.parseInt(jObj.getString("contentTextHeight"));
                }
            }
        }
        else
            textView.setHeight(getHeightForDevice(150));


        if(jObj.getString("contentTextBackColor") != "null") {
            int contentTextBackColor = screenHelper.setColorUnselected(jObj.getJSONObject("contentTextBackColor"));
            textView.setBackgroundColor(contentTextBackColor);
        }

        textView.setTextColor(contentTextColor);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // getHeight reports the last laid-out height, so a setHeight made just above shows only
        // after the next layout.
        return textView.getHeight();
    }

    public void setTextView(final TextView textView,final String text){

        textView.setText(text);
        lineCount = 0;

        // Runs after the text is laid out, so the line count is known. It only resizes when
        // lineCount is still 0. setMainTextView sets lineCount when it applies a configured
        // height, and then this pass leaves that text view's height alone. A TextView with no
        // lines yet for a non-empty text runs it again after its next layout; an empty text
        // doesn't wait.
        textView.post(new Runnable() {             @Override
        public void run() {
            if(lineCount == 0){
                if (textView.getLineCount() == 0 && !textView.getText().toString().isEmpty()){
                    final Runnable resize = this;
                    textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            textView.removeOnLayoutChangeListener(this);
                            textView.post(resize);
                        }
                    });
                    return;
                }

                int lines = textView.getLineCount();
                // Sizes the view to its lines plus a scaled margin. For example, 4 lines × 50 px +
                // getHeightForDevice(10).
                textView.setHeight(lines * textView.getLineHeight() + getHeightForDevice(10));
            }
        }
        });
    }

    /**
     * The load-more footer is added only while online. loadOlderItems uses footerView and so
     * relies on this having run with a connection.
     */
    public void setLoadMoreViews(Context context, ListView listView)
    {
        if(networkHelper.isConnected()){
        footerView = (LoadMoreListItem)getLayoutInflater().inflate(R.layout.load_more, null);
        footerView.showFooterText();
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        listView.addFooterView(footerView);}
    }

    /**
     * Uses the application context stored in onCreate and the current username for the request.
     */
    public JSONArray getTwitterArray(String screenName, String count){

        JSONArray TwitterJSONArray = new JSONArray();
        if(Constants.MiraLio_Stage) {
            TwitterJSONArray = jParser.getJSONArrayFromUrl(this.context, screenName, count, app.getUsername());
        }
        else {
            TwitterJSONArray = jParser.getJSONArrayFromUrl(this.context, screenName, count, app.getUsername());
        }

        return TwitterJSONArray;
    }



    /**
     * Maps a design-canvas height to device pixels, using the display height less the status bar,
     * and less the tab height when tabs are active. The integer division truncates before
     * Math.round. For example, 1848 usable px with a canvas of 924 turns 10 into 20.
     */
    public int getHeightForDevice( int height){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int device_height = dm.heightPixels-MiraLioApplication.getStatusBarHeight();
        int canvas_height= Constants.MiraLio_Preferences_StandardHeight;
        int new_height;
        if(MiraLioApplication.getTabActive())
            new_height = Math.round((device_height - MiraLioApplication.getTabHeight()) * height / canvas_height);
        else
            new_height=Math.round(device_height*height / canvas_height);
        return new_height;
    }

    public int getDeviceHeight()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int device_height = dm.heightPixels-MiraLioApplication.getStatusBarHeight();
        return device_height;
    }

    /**
     * Space left above rowCount rows of height param, each with a 10-unit gap, plus one extra gap. It can
     * be negative when the rows do not fit.
     */
    public  int getTopSpace(int rowCount, int param){

        int topSpace = Math.round(getDeviceHeight()-((param * rowCount) + (rowCount + 1) * getHeightForDevice(10))) ;
        return topSpace;
    }
    /**
     * Gives 60% of a column's width in integer math; a width of 300 yields 180.
     */
    public  int getIconScale(int col){
        return Math.round((getParamForColumns(col) * 60) / 100);
    }
    /**
     * Same scaling as getHeightForDevice, against the full display width and the canvas width.
     */
    public int getWidthForDevice( int width){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int device_width = dm.widthPixels;
        int canvas_width= Constants.MiraLio_Preferences_StandardWidth;
        int new_width=Math.round(device_width*width / canvas_width);
        return new_width;
    }

    public int getDeviceWidth()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int device_width = dm.widthPixels;
        return device_width;
    }

    /**
     * The column width on the canvas is (canvas − 10 per column − 20) / col, scaled to the
     * display. With canvas 640, col 3 and display 1080: 590/3 = 196, then 196 × 1080 / 640 = 330.
     * col must be positive, since 0 divides by zero.
     */
    public int getParamForColumns(int col){

        int deviceWidth = getDeviceWidth();

        int canvasWidth = Constants.MiraLio_Preferences_StandardWidth;
        int param = Math.round((((canvasWidth - (col * 10) - 20) / col) * deviceWidth) / Constants.MiraLio_Preferences_StandardWidth);
        return param;
    }

    /**
     * Converts density-independent pixels to whole pixels with the display density, rounding to
     * nearest.
     */
    public int dipToPixels(float dipValue) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int intToOut = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
        );
        return intToOut;
    }

    /**
     * Requires footerView, so setLoadMoreViews must have added it first.
     */
    public void loadOlderItems() {
        if (networkHelper.isConnected()) {
            footerView.showProgress();
            this.setProgressBarIndeterminateVisibility(true);
            Thread loadMoreThread = new Thread() {

                @Override
                public void run() {
                }

            };
            loadMoreThread.start();
        }
    }


    /**
     * Builds and requests an interstitial with the application's unit id. The listener shows it as
     * soon as it finishes loading.
     */
    public void setInterstitialAds(Context context) {
        this.interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(app.getAddUnitID());
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(interstitial.isLoaded()){
                    interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitial.loadAd(adRequest);

    }

    /**
     * When online, it loads the screen JSON through getJSON and opens its "URL" with JavaScript
     * and DOM storage on. When offline, it dismisses any progress view, shows a toast and closes
     * the screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(Context context, WebView wv, WebViewClient wb){
        if(networkHelper.isConnected()) {
            jObj = getJSON(context);
            String web_url = null;
            try {
                // If the screen's JSON or its "URL" is missing, web_url stays null and is still
                // passed to loadUrl.
                if (jObj != null)
                    web_url = jObj.getString("URL");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wv.setWebViewClient(wb);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.loadUrl(web_url);
        }
        else
        {
            if(progressView != null)
                progressView.dismiss();

            CharSequence text = getResources().getString(R.string.please_check_your_internet_connection);
            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show();

            this.finish();

        }
    }

    /**
     * Its View parameter fits an android:onClick handler in a layout. progressView must already
     * exist.
     */
    public void finishActivity(View v){
        progressView.dismiss();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Dismisses the progress view on back, so it does not outlive the activity's window.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (progressView != null)
                progressView.dismiss();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Dismissing on pause keeps a shown progress view from staying attached once the activity
        // leaves the foreground.
        if (progressView != null)
        progressView.dismiss();
    }
    @Override
    protected void onResume()
    {
        super.onResume();


    }
    @Override
    public void onBackPressed() {
        // When the screen was opened with a screenId, the application's inner step is reset to -1
        // before going back. The cache is emptied on every back press.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("screenId")) {
                int screenId = getIntent().getExtras().getInt("screenId");
                app.setInnerStep(-1);
            }
        }

        trimCache(this);
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Deletes the app's whole cache directory, including the directory itself. Any exception is
     * ignored.
     */
    public static void trimCache(Context context) {
        try {
            File dir =  context.getCacheDir();
            if (dir!= null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Deletes children depth-first and stops with false at the first failure. A plain file, or a
     * path that is not a directory, is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * One shared generator for every Post* helper.
     */
    private static final Random random = new Random();

    /**
     * Sends a session record once. Dots in the coordinates become commas, so "36.8" is sent as
     * "36,8". After a post that does not throw, the device is marked as registered on the server
     * through GCMRegistrar. Failures are ignored.
     */
    public static void PostSession(final Context context,
                                   final String accountName,
                                   final String udid,
                                   final String iOSVersion,
                                   final String miralioVersion,
                                   final String locale,
                                   final String lattitude,
                                   final String longitude,
                                   final String device,
                                   final String regId,
                                   final String URL) {
        String serverUrl = "";
        serverUrl = URL;
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", regId);
        params.put("accountName", accountName);
        params.put("udid", udid);
        params.put("iOSVersion", iOSVersion);
        params.put("miralioVersion", miralioVersion);
        params.put("locale", locale);
        params.put("lattitude", lattitude.replace(".", ","));
        params.put("longitude", longitude.replace(".", ","));
        params.put("device", device);
        params.put("OSType", "1");


        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(100);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            try {
                ServerUtilities.post(serverUrl, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends one screen-view record, with title and type, in the same way as PostSession, using
     * ServerUtilities.post and the registration flag.
     */
    public static void PostScreenDisplay(final Context context, final String accountName, final String udid, final String accountScreenId, final String locale,final String regId, final String URL, final String screenTitle, final String screenType) {
        String serverUrl = "";
        serverUrl = URL;
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", regId);
        params.put("accountName", accountName);
        params.put("udid", udid);
        params.put("locale", locale);
        params.put("accountScreenId", accountScreenId);
        params.put("OSType", "1");
        params.put("screen_title", screenTitle);
        params.put("screen_type", screenType);


        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(100);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            try {
                ServerUtilities.post(serverUrl, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends one screen-close record with the account, device and screen id.
     */
    public static void PostScreenClose(final Context context, final String accountName, final String udid, final String accountScreenId,final String regId, final String URL) {

        String serverUrl = "";
        serverUrl = URL;
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", regId);
        params.put("accountName", accountName);
        params.put("udid", udid);
        params.put("accountScreenId", accountScreenId);
        params.put("OSType", "1");


        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(100);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            try {
                ServerUtilities.post(serverUrl, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
            } catch (Exception e) {
            }
        }
    }



    /**
     * Sends one session-close record, with the app and API keys added to the shared token,
     * account, udid and OSType fields.
     */
    public static void PostSessionClose(final Context context,
                                        final String appKey,
                                        final String apiKey,
                                        final String accountName,
                                        final String udid,
                                        final String regId,
                                        final String URL) {

        String serverUrl = "";
        serverUrl = URL;
        HashMap<String, String> params = new HashMap<String, String>();


        params.put("appKey", appKey);
        params.put("apiKey", apiKey);
        params.put("token", regId);
        params.put("accountName", accountName);
        params.put("udid", udid);
        params.put("OSType", "1");


        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            try {
                ServerUtilities.post(serverUrl, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
            } catch (Exception e) {
            }
        }
    }



    public boolean isValidEmail(String email) {

        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Any non-null string of six or more characters passes. Null or shorter input returns false.
     */
    public boolean isValidPassword(String pass) {
        if (pass != null && pass.length() >= 6) {
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
        outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
    }

    /**
     * Looks up the framework's "action_bar_title" view on Honeycomb and newer. If the id is not
     * found it does nothing. When found, the title's layout params are cast to LinearLayout params
     * and made as wide as the screen, with centered text.
     */
    protected void centerActionBarTitle(Context context) {

        int titleId = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleId = context.getResources().getIdentifier("action_bar_title", "id",
                    "android");
        }

        if (titleId > 0) {
            TextView titleTextView = (TextView) findViewById(titleId);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams txvPars =
                    (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            txvPars.gravity = Gravity.CENTER_HORIZONTAL;
            txvPars.width = metrics.widthPixels;
            titleTextView.setLayoutParams(txvPars);
            titleTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Darkens the toolbar color to 90% per channel and keeps its alpha. For 0xFF3366CC: 51→46,
     * 102→92, 204→184.
     */
    public static int getStatusBarColor(){
        int color = MiraLioApplication.getActionBarColor();
        int a = Color.alpha(color);
        float r = 0.9f * Color.red(color);
        float g = 0.9f * Color.green(color);
        float b = 0.9f * Color.blue(color);
        return Color.argb(a,
                Math.min(Math.round(r), 255),
                Math.min(Math.round(g), 255),
                Math.min(Math.round(b), 255));
    }

    /**
     * Applies the same status-bar styling as setToolbar, for screens that do not install a
     * toolbar.
     */
    public void setStatusBar() {
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            // only for LOLLIPOP (21) and newer versions
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getStatusBarColor());
        }

    }
}
