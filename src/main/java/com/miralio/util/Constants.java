/*
 * Holds app-wide settings that other code reads: server endpoints built by appending a path to one
 * base URL, preference key strings, the design canvas size, and a few mutable static slots filled
 * at run time. The endpoint strings are computed once, when the class is first loaded, so changing
 * the system property afterwards does not change them. The mutable fields are plain statics with
 * no synchronization, shared by whatever code sets and reads them.
 */
package com.miralio.util;

import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdView;

public class Constants {

    // Stage (preview) builds open aveStageView instead of the stored app. This app is not one.
    public static boolean MiraLio_Stage = false;

    // The app's server. One setting: the system property "miralio.server" (default: this machine).
    public static final String MiraLio_ServerURL = System.getProperty("miralio.server", "http://127.0.0.1:8089/");

    /**
     * Each endpoint is the base URL with a path appended directly. The base must therefore end in
     * '/', as the default does; a property value without it would run host and path together.
     */
    public static final String SERVER_SESSION_START_URL = MiraLio_ServerURL + "Session/Start/";
    public static final String SERVER_SCREEN_DISPLAY_URL = MiraLio_ServerURL + "Session/ScreenDisplay/";
    public static final String Ave_FormPostURL = MiraLio_ServerURL + "Form/Post/";
    public static final String MiraLio_UserLogin_HybridLoginUserProfileURL = MiraLio_ServerURL + "UserLogin/Login/";
    public static final String MiraLio_UserLogin_HybridRegisterUser = MiraLio_ServerURL + "UserLogin/Register/";
    public static final String MiraLio_UserLogin_HybridForgotPassURL = MiraLio_ServerURL + "UserLogin/ForgotPassword/";
    public static final String MiraLio_UserLogin_HybridUserProfileItemsURL = MiraLio_ServerURL + "UserLogin/ProfileItems/";

    public static final String Miralio_Preferences_PackageName_Activities = "com.miralio.activities";
    // Prefix of the navigation JSON's id: NAVUrl + account name.
    public static final String MiraLio_Preferences_NAVUrl = "aveNav_";
    /**
     * Charset name used both to URL-encode form values and to turn the form body into bytes in
     * ServerUtilities.post.
     */
    public static final String MiraLio_Preferences_CharSet = "UTF-8";
    // Design canvas the server's sizes are given in.
    public static final int MiraLio_Preferences_StandardWidth = 320;
    /**
     * Sizes from the server are relative to this 320 by 480 canvas; for example, a height of 240
     * on it is half the canvas height.
     */
    public static final int MiraLio_Preferences_StandardHeight = 480;

    // Set by MiraLioApplication.onCreate: the app's private files folder, where JSON and images are stored.
    public static String Miralio_Preferences_FilePath = "";
    /**
     * Stays "" until some code stores the current language, so readers before then get an empty
     * string.
     */
    public static String MiraLio_Preferences_CurrentLang = "";
    /**
     * Null until assigned elsewhere, so every reader must allow for null.
     */
    public static AdView MiraLio_Preferences_BannerAdView = null;
    /**
     * Same rule as the banner slot: null until set.
     */
    public static Tracker MiraLio_Preferences_AnalyticsTracker = null;

    // Preference keys
    public static final String firstTime = "firstTime";
    /**
     * The string, not the field name, is the stored key. Changing a value here means data saved
     * under the old string is no longer found under the new one.
     */
    public static final String isTabActive = "isTabActive";
    public static final String Miralio_Preferences_TabMenu = "TabMenu";
    public static final String MiraLio_Preferences_ActionBarColor = "ActionBarColor";
    public static final String MiraLio_Preferences_AdUnitID = "AdUnitID";
    public static final String MiraLio_Preferences_AndroidVersion = "AndroidVersion";
    public static final String MiraLio_Preferences_AppCode = "AppCode";
    public static final String MiraLio_Preferences_App_Version = "App_Version";
    public static final String MiraLio_Preferences_BannerAdUnitID = "BannerAdUnitID";
    public static final String MiraLio_Preferences_DataShareStatus = "DataShareStatus";
    public static final String MiraLio_Preferences_DefaultLang = "DefaultLang";
    public static final String MiraLio_Preferences_DeviceModel = "DeviceModel";
    public static final String MiraLio_Preferences_Device_ID = "Device_ID";
    public static final String MiraLio_Preferences_Expiration_Time = "Expiration_Time";
    public static final String MiraLio_Preferences_Inner_Step = "Inner_Step";
    public static final String MiraLio_Preferences_IntroMessage = "IntroMessage";
    public static final String MiraLio_Preferences_IsAdEnabled = "IsAdEnabled";
    public static final String MiraLio_Preferences_IsBannerAdEnabled = "IsBannerAdEnabled";
    public static final String MiraLio_Preferences_LocaleCodes = "LocaleCodes";
    public static final String MiraLio_Preferences_LogoURL = "LogoURL";
    public static final String MiraLio_Preferences_MotionHeight = "MotionHeight";
    public static final String MiraLio_Preferences_MotionWidth = "MotionWidth";
    public static final String MiraLio_Preferences_PaddingHeight = "PaddingHeight";
    public static final String MiraLio_Preferences_Password = "Password";
    public static final String MiraLio_Preferences_ProgressAnimationColor = "ProgressAnimationColor";
    public static final String MiraLio_Preferences_ProgressAnimationType = "ProgressAnimationType";
    public static final String MiraLio_Preferences_RefreshIntro = "RefreshIntro";
    public static final String MiraLio_Preferences_Registration_ID = "Registration_ID";
    public static final String MiraLio_Preferences_TabHeight = "TabHeight";
    public static final String MiraLio_Preferences_TitleColor = "TitleColor";
    public static final String MiraLio_Preferences_TitleSelectedColor = "TitleSelectedColor";
    public static final String MiraLio_Preferences_UserLoginEmail = "UserLoginEmail";
    public static final String MiraLio_Preferences_UserLoginPass = "UserLoginPass";
    public static final String MiraLio_Preferences_UserLoginStatus = "UserLoginStatus";
    public static final String MiraLio_Preferences_UserLogin_IsRegisterationActive = "UserLogin_IsRegisterationActive";
    public static final String MiraLio_Preferences_UserName = "UserName";
    public static final String MiraLio_Preferences_UserRole = "UserRole";
}
