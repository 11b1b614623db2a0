package com.miralio.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.activities.AveMenuActivity;
import com.miralio.activities.UserLogin;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.views.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the menus share: the nav items they list, and opening a screen as its activity (from a menu, a push or the
 * intro).
 */
public class MenuHelper {

    /**
     * Whether there is a screen activity for screenType (com.miralio.activities.screenType).
     */
    public static boolean checkActivity(Context context, String screenType) {
        if (screenType == null) {
            return false;
        }
        try {
            // screenType is a simple class name added to the activities package. Class.forName
            // also initialises the class it finds.
            return Activity.class.isAssignableFrom(Class.forName(Constants.Miralio_Preferences_PackageName_Activities + "." + screenType));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the pushed screen: pushScreenType's activity with the JSON of pushScreenID.
     */
    public static void pushNotified(Activity activity, JSONObject jObj, Intent intent, JSONParser jParser,
                                    MiraLioApplication app, ProgressView progressView) {
        // pushScreenID must be a decimal integer, because openScreen parses it.
        openScreen(activity, intent.getStringExtra("pushScreenID"), intent.getStringExtra("pushScreenType"), jParser, progressView);
    }

    /**
     * Shows the localized intro message, then opens the intro's screen (introMessageScreenID, its type read from its
     * JSON).
     */
    public static void showIntro(final Activity activity, MiraLioApplication app, final ProgressView progressView, final JSONObject introObject) {
        try {
            // When either key is missing, nothing is shown and the exception is only logged. The
            // activity must be an AveActivity for the cast below.
            final String screenId = introObject.getString("introMessageScreenID");
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage(((AveActivity) activity).getLocalizedTitle(activity, introObject.getString("introMessage")))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The type is left null so that it is read from the screen's fetched
                            // JSON.
                            openScreen(activity, screenId, null, new JSONParser(), progressView);
                        }
                    })
                    .setIcon(R.drawable.icon).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens screen id as the activity of screenType (null: the type its JSON names) with extras jObj and screenId.
     */
    private static void openScreen(Activity activity, String id, String screenType, JSONParser jParser, ProgressView progressView) {
        if (progressView != null) {
            progressView.show();
        }
        // store true and light false: the JSON is stored and all its images are downloaded before
        // the screen opens.
        JSONObject screenObj = jParser.getJSONFromLocalByID(activity, id, true, new NetworkHelper(activity).isConnected(), false);
        if (progressView != null) {
            progressView.dismiss();
        }
        if (screenType == null && screenObj != null) {
            // optString gives "" for a missing screenType; checkActivity then fails and the error
            // message is shown.
            screenType = screenObj.optString("screenType");
        }
        if (screenObj == null || !checkActivity(activity, screenType)) {
            Toast.makeText(activity, activity.getString(R.string.common_error), Toast.LENGTH_LONG).show();
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, Constants.Miralio_Preferences_PackageName_Activities + "." + screenType)
                .putExtra("jObj", screenObj.toString())
                .putExtra("screenId", Integer.parseInt(id)));
    }

    /**
     * Opens as its activity the screen a menu's getFragment built; null means getFragment has already dialed or
     * shared. A login-gated screen goes to UserLogin first, which opens it after the login.
     */
    public static void startScreen(Activity activity, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle args = fragment.getArguments();
        // A UserLoginFragment's arguments need not carry "class", since className is only used in
        // the branch below.
        String className = args.getString("class");
        Intent intent = new Intent()
                .putExtra("jObj", args.getString("jObj"))
                .putExtra("screenId", args.getInt("screenId"));
        if (fragment instanceof UserLoginFragment) {
            intent.setClass(activity, UserLogin.class)
                    .putExtra("screenType", args.getString("screenType"))
                    .putExtra("classicMenu", true);
        } else if (checkActivity(activity, className.substring(className.lastIndexOf('.') + 1))) {
            intent.setClassName(activity, className);
        } else {
            // An unknown class opens nothing and shows no message.
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Reads the nav JSON and the flags SplashActivity passes into menu, keeps the items the user's role may see
     * (AveMenuActivity.getValidItems) and fills menu's lists; returns a row per item, or null (after the message)
     * when there is none.
     */
    public static ArrayList<NavDrawerItem> loadNavItems(AveMenuActivity menu) {
        try {
            // AveActivity.jObj is static and shared. When the extra is missing or does not parse,
            // it keeps its earlier value.
            AveActivity.jObj = new JSONObject(menu.getIntent().getStringExtra("localObj"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        menu.showIntro = menu.getIntent().getBooleanExtra("introMsg", false);
        menu.pushNotified = menu.getIntent().getBooleanExtra("pushNotified", false);
        menu.jsonArray = AveActivity.jObj != null ? menu.jParser.getNavItems(AveActivity.jObj) : new org.json.JSONArray();
        menu.getValidItems();
        if (menu.jsonArray.length() == 0) {
            // An empty validNavItems gets the role message; a null one gets the empty-content
            // message.
            if (menu.validNavItems != null && menu.validNavItems.length() == 0) {
                menu.showErrorMessage(menu.getString(R.string.empty_role_message));
            } else {
                menu.showErrorMessage(menu.getString(R.string.empty_content_warning));
            }
            return null;
        }
        int count = menu.jsonArray.length();
        // These arrays run parallel to the returned rows: drawer position i uses index i of each.
        menu.screenIdList = new int[count];
        menu.screenTypeList = new String[count];
        menu.isLoginActiveList = new Boolean[count];
        ArrayList<NavDrawerItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            try {
                JSONObject obj = menu.jsonArray.getJSONObject(i);
                // accountScreenID must be a numeric string. NumberFormatException is not a
                // JSONException, so the catch below does not take it.
                menu.screenIdList[i] = Integer.parseInt(obj.getString("accountScreenID"));
                menu.screenTypeList[i] = obj.getString("screenType");
                // A missing key counts as false. Only the text "true", in any case, counts as
                // true.
                menu.isLoginActiveList[i] = obj.has("isLoginActive") && Boolean.parseBoolean(obj.getString("isLoginActive"));
                // When iconImage reads as the text "null", the icon URL is the string "null".
                String iconUrl = obj.getString("iconImage").equals("null") ? "null" : obj.getJSONObject("iconImage").getString("imageURL");
                items.add(new NavDrawerItem(menu.getLocalizedTitle(menu, obj.getString("title")), iconUrl));
            } catch (JSONException e) {
                // For a failed item, the arrays keep whatever was set before the failure: 0, null
                // or null.
                e.printStackTrace();
                // Keeps the rows at the same positions as the lists above.
                items.add(new NavDrawerItem("", "null"));
            }
        }
        return items;
    }
}
