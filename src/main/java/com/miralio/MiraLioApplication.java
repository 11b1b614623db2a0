/*
 * Keeps app-wide settings in one private SharedPreferences file and exposes them as setter/getter
 * pairs, plus a few device, ad, analytics and social-client helpers. Setters are mostly instance
 * methods that reopen the file through getSharedPrefs and commit a single key. Getters are mostly
 * static and read the static appSharedPrefs field directly, so they depend on onCreate (or an
 * earlier getSharedPrefs call) having assigned it. onCreate also seeds the static coordinates from
 * a cached location fix, stores the device ID, resets the inner step counter and writes the locale
 * language and files path into Constants fields. The banner AdView and analytics Tracker are held
 * in Constants fields rather than in this class, so other code reaches them through getBannerAd
 * and getTracker.
 */
package com.miralio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.meditour2016mersin.R;
import com.miralio.util.Constants;

import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The static fields context and appSharedPrefs are shared by every static helper below. context is
 * assigned only in onCreate, so static methods that use it (getStatusBarHeight, getUsername,
 * setInnerStep and others) depend on the application having been created first.
 */
public class MiraLioApplication extends MultiDexApplication {

    /**
     * Name of the single preferences file, always opened with MODE_PRIVATE; every key read or
     * written in this class lives in this one file.
     */
    public static final String MiraLio_Preferences = "MiraLio_Preferences";
    public static List<String> jsonIdList = new ArrayList<String>();
    /**
     * Last known coordinates for the process. They stay 0.0 unless onCreate finds a cached GPS or
     * network fix, and getLatitude/getLongitude format them as strings.
     */
    public static Double latitude = 0.0;
    public static Double longitude = 0.0;

    /**
     * Forwards each new fix to updateWithNewLocation and reports a disabled provider as a null
     * location; the enabled and status callbacks do nothing.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // provider disabled
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Obtained from the system location service in onCreate and used there to query provider state
     * and cached fixes.
     */
    LocationManager locManager;

    /**
     * Static handle that the static getters read. It is replaced every time getSharedPrefs runs,
     * and it is null until onCreate or a getSharedPrefs call assigns it.
     */
    private static SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Application instance stored in onCreate; setters that take no Context argument and the
     * static display and resource helpers all go through it.
     */
    private static Context context;
    private Twitter twitter;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before setDeviceId and setInnerDefault run below, because both call
        // getSharedPrefs(context) and would otherwise pass null.
        context = this;
        MultiDex.install(context);
        this.setTheme(R.style.FullNoTitle);

        // Opening the file here is what lets the static getters work from any later caller without
        // first passing a Context.
        appSharedPrefs = context.getSharedPreferences(
                MiraLio_Preferences, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();

        locManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // Cached fixes are read only when GPS or the network provider is enabled. The GPS fix is
        // tried first even when only the network provider is on, and if both return null the
        // coordinates keep their previous values (0.0 on a fresh process).
        boolean isGPSEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (isGPSEnabled || locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                Location lastLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                }
            }
        }

        Charset.defaultCharset();
        // Runs on every launch. The device ID is rewritten each time, and setInnerDefault puts the
        // inner step counter back to 0, so counts added by setInnerStep last only until the next
        // application start.
        setDeviceId();
        setInnerDefault();

        // Takes the two-letter language of the default locale, for example "tr" or "en", as
        // lowercase as Locale returns it.
        Constants.MiraLio_Preferences_CurrentLang = Locale.getDefault().getLanguage();
        // Absolute path of the app's private files directory, published through Constants for code
        // that builds file paths.
        Constants.Miralio_Preferences_FilePath = context.getFilesDir().getPath();
        Charset.forName(Constants.MiraLio_Preferences_CharSet);
    }

    /**
     * Reopens the named file with the given context and also overwrites the static appSharedPrefs.
     * Because of this, calling it with any Context is enough to make the static getters usable.
     */
    public static SharedPreferences getSharedPrefs(Context context) {
        appSharedPrefs = context.getSharedPreferences(
                MiraLio_Preferences, Context.MODE_PRIVATE);
        return appSharedPrefs;
    }

    // Default Language methods.
    public void setDefaultLang(Context context, String defLang) {
        // commit writes synchronously on the calling thread. Any exception is caught, so a failed
        // write leaves the previous value and the caller gets no signal; most setters below follow
        // this same pattern.
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_DefaultLang, defLang)
                    .commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Falls back to uppercase "TR" when nothing is stored. setDeviceLang lowercases this value to
     * look it up in the supported language array.
     */
    public static String getDefaultLang() {
        String defaultLanguage = appSharedPrefs.getString(Constants.MiraLio_Preferences_DefaultLang, "TR");
        return defaultLanguage;
    }

    // Locale Codes methods.
    public void setLocaleCodes(Context context, String localeCodes) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_LocaleCodes, localeCodes)
                    .commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns null when no codes were ever stored. setDeviceLang splits the result on commas, so
     * null there raises an exception that its inner catch absorbs.
     */
    public static String getLocaleCodes() {
        String localeCodes = appSharedPrefs.getString(Constants.MiraLio_Preferences_LocaleCodes, null);
        return localeCodes;
    }

    // Is tab menu methods.
    public void setIsTabMenu(Context context, boolean isTabMenu) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(Constants.Miralio_Preferences_TabMenu, isTabMenu)
                    .commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to false when the key was never written.
     */
    public static boolean getIsTabMenu() {
        boolean isTabMenu = appSharedPrefs.getBoolean(Constants.Miralio_Preferences_TabMenu, false);
        return isTabMenu;
    }


    // LoginActivity methods
    public void setUserLoginStatus(Context context, boolean status) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(
                            Constants.MiraLio_Preferences_UserLoginStatus,
                            status).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public static boolean getUserLoginStatus() {
        boolean userLoginStatus = appSharedPrefs.getBoolean(
                Constants.MiraLio_Preferences_UserLoginStatus, false);
        return userLoginStatus;
    }

    /**
     * The stored email and password getters both fall back to an empty string when nothing is
     * stored.
     */
    public static String getUserLoginMail() {
        String userLoginMail = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_UserLoginEmail, "");
        return userLoginMail;
    }

    public static String getUserLoginPass() {
        String userLoginPass = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_UserLoginPass, "");
        return userLoginPass;
    }

    /**
     * Falls back to the string "0" rather than an empty string when no role is stored.
     */
    public static String getUserRole() {
        String userRole = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_UserRole, "0");
        return userRole;
    }

    public static String getLogoURL() {
        String logoURL = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_LogoURL, "");
        return logoURL;
    }

    /**
     * Uses the static context instead of a parameter, so it only works after onCreate has run; the
     * other parameterless setters below share this requirement.
     */
    public void setUserLoginMail(String userLoginMail) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(
                            Constants.MiraLio_Preferences_UserLoginEmail,
                            userLoginMail).commit();

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void setUserLoginPass(String userLoginPass) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(
                            Constants.MiraLio_Preferences_UserLoginPass,
                            userLoginPass).commit();

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void setUserRole(String userRole) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(
                            Constants.MiraLio_Preferences_UserRole,
                            userRole).commit();

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void setLogoURL(String logoURL) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(
                            Constants.MiraLio_Preferences_LogoURL,
                            logoURL).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void setUserLoginRegistrationActive(Context context, boolean status) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(
                            Constants.MiraLio_Preferences_UserLogin_IsRegisterationActive,
                            status).commit();

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to false when the registration flag was never stored.
     */
    public static boolean getUserLoginRegistrationActive() {
        boolean isRegisterationActive = appSharedPrefs.getBoolean(
                Constants.MiraLio_Preferences_UserLogin_IsRegisterationActive,
                false);
        return isRegisterationActive;
    }

    // Refresh Intro status methods.
    public void setRefreshIntroStatus(Context context, boolean isShown) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(Constants.MiraLio_Preferences_RefreshIntro,
                            isShown).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to false, meaning the refresh intro is treated as not yet shown.
     */
    public static boolean getRefreshIntroStatus() {
        boolean isIntroShown = appSharedPrefs.getBoolean(
                Constants.MiraLio_Preferences_RefreshIntro, false);
        return isIntroShown;
    }

    // Language methods.
    public void setDeviceLang(Context context) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            String currentLang = null;

            try {
                // Reads the system configuration language and uppercases it, for example "en"
                // becomes "EN". If the system resources cannot be read, it uses the default Locale
                // instead.
                currentLang = Resources.getSystem().getConfiguration().locale.getLanguage().toUpperCase();
            } catch (Exception e) {
                currentLang = Locale.getDefault().getLanguage().toUpperCase();
            }
            try {
                // Matching is exact and case-sensitive against the comma-split codes. A stored
                // value "TR,EN" matches "EN", but "TR, EN" yields " EN", which does not match.
                List<String> appLangs = Arrays.asList(getLocaleCodes().split(","));
                if (!appLangs.contains(currentLang)) {
                    // The two resource arrays are read as parallel lists: the country code at
                    // index i belongs to the language code at index i.
                    List<String> supportedLanguages = Arrays.asList(getResources().getStringArray(R.array.supported_languages_language_codes));
                    List<String> supportedRegionalCodes = Arrays.asList(getResources().getStringArray(R.array.supported_languages_country_codes));

                    // Example: a default of "TR" is lowercased to "tr" and found at some index i,
                    // and the country code at i completes the Locale. If "tr" is missing, the
                    // index is -1 and get(-1) throws. By then currentLang has already been set to
                    // the default, so the default is saved but the resources keep the old locale.
                    int indexOfDefLang = supportedLanguages.indexOf(getDefaultLang().toLowerCase());
                    currentLang = getDefaultLang();

                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    Configuration conf = context.getResources().getConfiguration();
                    Locale locale = new Locale(currentLang, supportedRegionalCodes.get(indexOfDefLang));
                    // Changes the process-wide default Locale and pushes the new locale into this
                    // context's resource configuration, so later string lookups through it use the
                    // chosen language.
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    context.getResources().updateConfiguration(conf, dm);
                }
            } catch (Exception e) {

            }

            // Saves currentLang as it stands at this point: the device language when it is
            // supported or when the lookup failed early, and otherwise the default language.
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_CurrentLang, currentLang)
                    .commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns "TR" when no language has been stored yet.
     */
    public static String getDeviceLang() {
        String currentLang = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_CurrentLang, "TR");
        return currentLang;
    }

    // Tab menu height methods.
    public void setTabHeight(Context context, int tab_height) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs
                    .edit()
                    .putInt(Constants.MiraLio_Preferences_TabHeight,
                            tab_height).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to 0 until setTabHeight stores a measured value.
     */
    public static int getTabHeight() {
        int tab_height = appSharedPrefs.getInt(
                Constants.MiraLio_Preferences_TabHeight, 0);
        return tab_height;
    }

    // Status bar & screen resolution height methods.

    public static int getStatusBarHeight() {
        int result = 0;
        try {
            result = (int) Math
                    .ceil(25.0F *
                            context.getResources().getDisplayMetrics().density);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Builds a "width x height" string in pixels from the default display, for example
     * "1080x1920". It returns an empty string if the window service or display cannot be read.
     */
    public static String getScreenResolution() {
        String resolution = "";
        try {
            String width = "";
            String height = "";

            WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            width = outMetrics.widthPixels + "";
            height = outMetrics.heightPixels + "";

            resolution = width + "x" + height;
        } catch (Exception e) {
        }

        return resolution;
    }

    /**
     * Maps the density factor to a bucket label using lower bounds checked from the highest down.
     * For example, 2.625 gives "2.625 - xhdpi" and 0.75 gives "0.75 - ldpi"; on failure the result
     * is an empty string.
     */
    public static String getDensity() {
        String result = "";
        try {
            float density = context.getResources().getDisplayMetrics().density;
            if (density >= 4.0) {
                result = density + " - xxxhdpi";
            } else if (density >= 3.0) {
                result = density + " - xxhdpi";
            } else if (density >= 2.0) {
                result = density + " - xhdpi";
            } else if (density >= 1.5) {
                result = density + " - hdpi";
            } else if (density >= 1.0) {
                result = density + " - mdpi";
            } else {
                result = density + " - ldpi";
            }


        } catch (Exception e) {
        }
        return result;
    }

    public void setActionBarColor(Context context, int color) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putInt(Constants.MiraLio_Preferences_ActionBarColor,
                            color).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * When nothing is stored, it returns the resource id R.color.gray, not a resolved color value.
     */
    public static int getActionBarColor() {
        int actionBarColor = appSharedPrefs.getInt(
                Constants.MiraLio_Preferences_ActionBarColor, R.color.gray);
        return actionBarColor;
    }

    /**
     * Stores the secure settings ANDROID_ID for this device; onCreate calls this on every launch.
     */
    public void setDeviceId() {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_Device_ID, Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns an empty string before setDeviceId has stored anything.
     */
    public static String getStoredDeviceId() {
        String deviceId = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_Device_ID, "");
        return deviceId;
    }

    public void setPaddingHeight(Context context, int padding_height) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putInt(Constants.MiraLio_Preferences_PaddingHeight,
                            padding_height).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static int getPaddingHeight() {
        int padding_height = appSharedPrefs.getInt(
                Constants.MiraLio_Preferences_PaddingHeight, 0);
        return padding_height;
    }

    public void setMotionHeight(Context context, int motion_height) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putInt(Constants.MiraLio_Preferences_MotionHeight,
                            motion_height).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static int getMotionHeight() {
        int motion_height = appSharedPrefs.getInt(
                Constants.MiraLio_Preferences_MotionHeight, 0);
        return motion_height;
    }

    public void setMotionWidth(Context context, int motion_width) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putInt(Constants.MiraLio_Preferences_MotionWidth,
                            motion_width).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static int getMotionWidth() {
        int motion_width = appSharedPrefs.getInt(
                Constants.MiraLio_Preferences_MotionWidth, 0);
        return motion_width;
    }

    public void setTabActive(Context context, boolean isTabActive) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(Constants.isTabActive, isTabActive).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static boolean getTabActive() {
        boolean isTabActive = appSharedPrefs.getBoolean(
                Constants.isTabActive, false);
        return isTabActive;
    }

    /**
     * Returns an empty string when no ID is stored, or when it was saved under a different
     * versionCode. Expiry is not checked here; isRegistrationExpired handles that separately.
     */
    public String getRegistrationId(Context context) {
        String registrationId = appSharedPrefs.getString(
                Constants.MiraLio_Preferences_Registration_ID, "");
        if (registrationId.length() == 0) {
            Log.v("AppMain", "Registration not found.");
            return "";
        }
        // a registration saved under another app version is discarded
        int registeredVersion = appSharedPrefs.getInt(
                Constants.MiraLio_Preferences_App_Version, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.v("AppMain", "App version changed or registration expired.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads the versionCode of this app's own package. The checked lookup failure is rethrown
     * unchecked, so callers do not need to handle it.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Same lookup as getAppVersion, but returns the human-readable versionName.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * A missing expiry reads as -1, so the current time is always greater and a never-registered
     * app reports expired.
     */
    public boolean isRegistrationExpired() {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        // checks if the information is not stale
        long expirationTime = sharedPrefs.getLong(
                Constants.MiraLio_Preferences_Expiration_Time, -1);
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * Writes the ID, the current versionCode and the expiry through one editor and one commit, so
     * all three keys change together. There is no try block, so a RuntimeException from
     * getAppVersion reaches the caller.
     */
    public void setRegistrationId(Context context, String regId) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        int appVersion = getAppVersion(context);
        Log.v("AppMain", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(Constants.MiraLio_Preferences_Registration_ID, regId);
        editor.putInt(Constants.MiraLio_Preferences_App_Version, appVersion);
        // registration expires after one week
        long expirationTime = System.currentTimeMillis()
                + 604800000L;

        Log.v("AppMain", "Setting registration expiry time to "
                + new Timestamp(expirationTime));
        editor.putLong(Constants.MiraLio_Preferences_Expiration_Time,
                expirationTime);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reads as a first run until setFirstTime(false) is
     * stored.
     */
    public static boolean getFirstTime() {
        boolean firstTime = appSharedPrefs.getBoolean(
                Constants.firstTime, true);
        return firstTime;
    }

    public void setFirstTime(boolean isFirstTime) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(Constants.firstTime, isFirstTime).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * The token and its secret use the literal keys "user_token" and "user_secret" rather than
     * Constants fields; getTwitter reads both.
     */
    public void setUserToken(String token) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString("user_token", token).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns null when no token is stored.
     */
    public String getUserToken() {
        String token = appSharedPrefs.getString("user_token", null);
        return token;
    }

    public void setUserTokenSecret(String token) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString("user_secret", token).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public String getUserTokenSecret() {
        String token = appSharedPrefs.getString("user_secret", null);
        return token;
    }

    /**
     * Builds a new client on every call and replaces the field. The access token is made from the
     * currently stored token and secret, so it reflects whatever setUserToken and
     * setUserTokenSecret last wrote.
     */
    public Twitter getTwitter() {
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(new AccessToken(getUserToken(), getUserTokenSecret()));
        return twitter;
    }

    /**
     * Defaults to 0 and is reset to 0 by setInnerDefault on each launch.
     */
    public static int getInnerStep() {
        int step = appSharedPrefs.getInt(Constants.MiraLio_Preferences_Inner_Step, 0);
        return step;
    }

    /**
     * Adds step to the stored value instead of replacing it. For example, stored 3 with step 2
     * gives 5, and a negative step decreases the count. It is static but needs the static context
     * set by onCreate.
     */
    public static void setInnerStep(int step) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putInt(Constants.MiraLio_Preferences_Inner_Step, getInnerStep() + step).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Puts the counter back to 0; onCreate calls this once per process start.
     */
    public void setInnerDefault() {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putInt(Constants.MiraLio_Preferences_Inner_Step, 0).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void setIntroMessage(String message) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_IntroMessage, message).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public String getIntroMessage() {
        String message = appSharedPrefs.getString(Constants.MiraLio_Preferences_IntroMessage, null);
        return message;
    }

    public void setAddUnitID(String adUnitID) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_AdUnitID, adUnitID).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns an empty string when no ad unit ID is stored.
     */
    public String getAddUnitID() {
        String adUnitID = appSharedPrefs.getString(Constants.MiraLio_Preferences_AdUnitID, "");
        return adUnitID;
    }

    public void setBannerAdUnitID(String adUnitID) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putString(Constants.MiraLio_Preferences_BannerAdUnitID, adUnitID).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns the AdView most recently built or configured by setBannerAd or setBannerAdUnit, as
     * kept in Constants.
     */
    public static AdView getBannerAd() {
        return Constants.MiraLio_Preferences_BannerAdView;
    }

    /**
     * Creates a new AdView sized by the physical screen diagonal, starts loading an ad with the
     * stored banner unit ID, and publishes the view through Constants for getBannerAd.
     */
    public void setBannerAd(Context context) {
        AdView adView = new AdView(context);
        AdSize adSize = AdSize.SMART_BANNER;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // density × DENSITY_DEFAULT (160) gives an estimated dots per inch, so pixels divided by
        // it give inches.
        double density=dm.density*DisplayMetrics.DENSITY_DEFAULT;
        // ad size is chosen by the screen diagonal in inches
        double x = Math.pow(dm.widthPixels/density, 2);
        double y = Math.pow(dm.heightPixels/density, 2);
        // Example: 1080x1920 at density 3.0 is 480 dpi, giving 2.25 × 4 inches and a diagonal of
        // about 4.59, so BANNER. 1200x1920 at density 2.0 gives about 7.07, so MEDIUM_RECTANGLE.
        // 1600x2560 at density 2.0 gives about 9.43, so LEADERBOARD.
        double screenInches = Math.sqrt(x+y);
        if (screenInches > 8.0) {
            adSize = AdSize.LEADERBOARD;
        } else if (screenInches > 6.0) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            adSize = AdSize.BANNER;
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(MiraLioApplication.getBannerAdUnitID());
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());
        Constants.MiraLio_Preferences_BannerAdView = adView;
    }

    /**
     * Configures a view supplied by the caller with a smart banner and the stored unit ID, starts
     * loading an ad, and then replaces the view held in Constants.
     */
    public void setBannerAdUnit(AdView adView) {
        adView.setAdUnitId(MiraLioApplication.getBannerAdUnitID());
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequestBuilder.build());
        Constants.MiraLio_Preferences_BannerAdView = adView;
    }

    /**
     * Returns whatever tracker setTracker last placed in Constants.
     */
    synchronized public Tracker getTracker() {
        return Constants.MiraLio_Preferences_AnalyticsTracker;
    }

    /**
     * Gets the tracker for the given property ID from the analytics singleton and replaces any
     * tracker stored earlier.
     */
    public void setTracker(String trackingId) {

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        // Initialize the tracker for the given GA property id.
        Constants.MiraLio_Preferences_AnalyticsTracker = analytics.getTracker(trackingId);
    }

    /**
     * Returns an empty string when no banner unit ID is stored; setBannerAd and setBannerAdUnit
     * both read it.
     */
    public static String getBannerAdUnitID() {
        String bannerAdUnitID = appSharedPrefs.getString(Constants.MiraLio_Preferences_BannerAdUnitID, "");
        return bannerAdUnitID;
    }

    public void setIsAdEnabled(boolean isAdEnabled) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(Constants.MiraLio_Preferences_IsAdEnabled, isAdEnabled).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Both ad flags default to false, so ads are off until enabled.
     */
    public static boolean getIsAdEnabled() {
        boolean isAdEnabled = appSharedPrefs.getBoolean(Constants.MiraLio_Preferences_IsAdEnabled, false);
        return isAdEnabled;
    }

    public void setIsBannerAdEnabled(boolean isAdEnabled) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit()
                    .putBoolean(Constants.MiraLio_Preferences_IsBannerAdEnabled, isAdEnabled).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static boolean getIsBannerAdEnabled() {
        boolean isAdEnabled = appSharedPrefs.getBoolean(Constants.MiraLio_Preferences_IsBannerAdEnabled, false);
        return isAdEnabled;
    }

    /**
     * Returns the stored value if one exists, otherwise the OS release string from Build.
     */
    public String getVersionCode() {
        String versionCode = appSharedPrefs.getString(Constants.MiraLio_Preferences_AndroidVersion, Build.VERSION.RELEASE);
        return versionCode;
    }

    /**
     * Returns the stored value, or "manufacturer - model" built from Build, for example "Acme -
     * X1".
     */
    public String getDeviceModel() {
        String deviceModel = appSharedPrefs.getString(Constants.MiraLio_Preferences_DeviceModel, Build.MANUFACTURER + " - " + Build.MODEL);
        return deviceModel;
    }

    /**
     * Formats the static coordinate with Double.toString, for example "36.8"; it gives "0.0" when
     * no fix was found.
     */
    public String getLatitude() {
        String lat = Double.toString(latitude);
        return lat;
    }

    public String getLongitude() {
        String longi = Double.toString(longitude);
        return longi;
    }

    private void updateWithNewLocation(Location location) {
        String latLongString = "";

        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            latLongString = "Lat:" + lat + "\nLong:" + lng;
        }
    }

    /**
     * Both title color getters default to 0 when nothing is stored.
     */
    public static int getTitleColor() {
        int titleColor = appSharedPrefs.getInt(Constants.MiraLio_Preferences_TitleColor, 0);
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putInt(Constants.MiraLio_Preferences_TitleColor, titleColor).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static int getTitleSelectedColor() {
        int titleSelectedColor = appSharedPrefs.getInt(Constants.MiraLio_Preferences_TitleSelectedColor, 0);
        return titleSelectedColor;
    }

    public void setTitleSelectedColor(int titleSelectedColor) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putInt(Constants.MiraLio_Preferences_TitleSelectedColor, titleSelectedColor).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Sends a broadcast with a fixed action and the text under the "message" extra; only receivers
     * registered for that action see it.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent("com.miralio.preview.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /**
     * Falls back to a string resource, which requires the static context set in onCreate.
     */
    public static String getUsername() {
        String username = appSharedPrefs.getString(Constants.MiraLio_Preferences_UserName,
                context.getResources().getString(R.string.miralio_username));
        return username;
    }

    public void setUsername(String name) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putString(Constants.MiraLio_Preferences_UserName, name).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to a single space rather than an empty string; getAppCode does the same.
     */
    public static String getPassword() {
        String pass = appSharedPrefs.getString(Constants.MiraLio_Preferences_Password, " ");
        return pass;
    }

    public void setPassword(String pass) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putString(Constants.MiraLio_Preferences_Password, pass).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public static String getAppCode() {
        String app_code = appSharedPrefs.getString(Constants.MiraLio_Preferences_AppCode, " ");
        return app_code;
    }

    public void setAppCode(String app_code) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putString(Constants.MiraLio_Preferences_AppCode, app_code).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Defaults to animation type 8 when nothing is stored.
     */
    public static int getProgressAnimationType() {
        int type = appSharedPrefs.getInt(Constants.MiraLio_Preferences_ProgressAnimationType, 8);
        return type;
    }

    /**
     * Unlike the other setters, this one has no try block, so any exception from the write reaches
     * the caller.
     */
    public void setProgressAnimationType(int type) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        sharedPrefs.edit().putInt(Constants.MiraLio_Preferences_ProgressAnimationType, type).commit();
    }

    public void setProgressAnimationColor(int color) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putInt(Constants.MiraLio_Preferences_ProgressAnimationColor, color).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Like getActionBarColor, it falls back to the resource id R.color.gray rather than a color
     * value.
     */
    public static int getProgressAnimationColor() {
        int color = appSharedPrefs.getInt(Constants.MiraLio_Preferences_ProgressAnimationColor, R.color.gray);
        return color;
    }

    /**
     * Defaults to true, so data sharing is on until setDataShareStatus(false) is stored.
     */
    public static boolean getDataShareStatus() {
        boolean status = appSharedPrefs.getBoolean(Constants.MiraLio_Preferences_DataShareStatus, true);
        return status;
    }

    public void setDataShareStatus(boolean status) {
        try {
            SharedPreferences sharedPrefs = getSharedPrefs(context);
            sharedPrefs.edit().putBoolean(Constants.MiraLio_Preferences_DataShareStatus, status).commit();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}
