/*
 * Builds the app's main menu: it filters the menu JSON by user role, shows a push message or an
 * intro message at start-up, registers the device for Google Cloud Messaging, reports the session
 * start to the server, and turns a selected menu entry into a fragment. Menu data lives in
 * jsonArray, which getValidItems narrows in place. The parallel arrays screenTypeList,
 * screenIdList and isLoginActiveList are read by getFragment at the same index. startSession and
 * registerBackground share the static RegId and the GCM client. Push and intro handling depend on
 * the pushNotified and showIntro flags, which must be set before checkPushAndIntro is called.
 */
package com.miralio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.fragments.aveCustomScreenViewFragment;
import com.miralio.fragments.aveFormViewFragment;
import com.miralio.fragments.aveHtmlViewFragment;
import com.miralio.fragments.aveMP3ViewFragment;
import com.miralio.fragments.aveMainListViewFragment;
import com.miralio.fragments.aveMapViewFragment;
import com.miralio.fragments.aveNoteViewFragment;
import com.miralio.fragments.aveNotificationBoxViewFragment;
import com.miralio.fragments.avePhotoGalleryViewFragment;
import com.miralio.fragments.aveRSSViewFragment;
import com.miralio.fragments.aveRadioBroadcastViewFragment;
import com.miralio.fragments.aveTVBroadcastViewFragment;
import com.miralio.fragments.aveTodoListViewFragment;
import com.miralio.fragments.aveTweetViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeViewFragment;
import com.miralio.helpers.MenuHelper;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.util.ServerUtilities;
import com.miralio.views.EmptyFragment;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AveMenuActivity extends AveActivity {
    /**
     * Static, so the version, model and registration id read here are shared by every instance and
     * by the background registration task.
     */
    public static String AndroidVersion, DeviceModel, RegId;
    public boolean showIntro = false;
    public boolean pushNotified = false;
    /**
     * Grows by one for each roles entry that equals the user role, and by one for each item with
     * no roles or an empty roles array. It is never reset, so repeated calls to getValidItems keep
     * adding to it.
     */
    public int numOfValidItems = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here and read again in startSession, so the session report always has current
        // values.
        AndroidVersion = app.getVersionCode();
        DeviceModel = app.getDeviceModel();
        GCM = GoogleCloudMessaging.getInstance(this);
    }

    /**
     * Menu items as JSON objects. getValidItems replaces this array with the role-filtered one.
     */
    public JSONArray jsonArray;

    public JSONArray validNavItems;
    /**
     * Parallel arrays indexed by menu position: entry i of each describes the same screen, and
     * getFragment reads all three at one index.
     */
    public int[] screenIdList;
    public String[] screenTypeList;
    public Boolean[] validItemList;
    public Boolean[] isLoginActiveList;

    // Keeps only the items whose roles match the current user's role (or that have no roles)
    public void getValidItems() {
        try {
            if (jsonArray.length() > 0) {
                validItemList = new Boolean[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("roles"))

                    {

                        JSONArray rolesArray = jsonObject.getJSONArray("roles");
                        if (rolesArray.length() > 0) {
                            boolean isValid = false;
                            for (int j = 0; j < rolesArray.length(); j++) {
                                if (rolesArray.getString(j).equals(MiraLioApplication.getUserRole())) {
                                    isValid = true;
                                    numOfValidItems++;
                                }
                            }
                            validItemList[i] = isValid;
                        } else {
                            validItemList[i] = true;
                            numOfValidItems++;
                        }

                    } else {
                        validItemList[i] = true;
                        numOfValidItems++;
                    }
                }
            }
            // The filtered array is built in the original order, so positions in jsonArray shift
            // to match only the kept items.
            if (validItemList.length > 0) {
                validNavItems = new JSONArray();
                for (int i = 0; i < validItemList.length; i++) {
                    if (validItemList[i]) {
                        validNavItems.put(jsonArray.get(i));
                    }
                }
                jsonArray = validNavItems;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A push message takes priority: when pushNotified is true, the intro branch is never reached,
     * even if showIntro is also set.
     */
    public void checkPushAndIntro() {
        if (pushNotified) {
            String msg = getIntent().getStringExtra("pushMessage");

            if (msg != null) {

                // A plain dialog is shown when the push has no target screen ("-1" or "null") or
                // when MenuHelper.checkActivity rejects the screen type. Otherwise MenuHelper
                // opens the target screen.
                if (getIntent().getStringExtra("pushScreenID").equals("-1") || getIntent().getStringExtra("pushScreenID").equals("null") || !MenuHelper.checkActivity(context, getIntent().getStringExtra("pushScreenType"))) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.app_name)
                            .setMessage(msg)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                // Dismiss-only button; the dialog closes with no further action.
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setIcon(R.drawable.icon).show();

                } else {

                    MenuHelper.pushNotified(this, jObj, getIntent(), jParser, app, progressView);
                }


            }
        } else if (showIntro) {

            try {
                // The intro is stored as a JSON string in the application object; a parse failure
                // is caught and printed, and no dialog is shown.
                introObject = new JSONObject(app.getIntroMessage());
                if (introObject != null) {
                    // A screen id of "null" means there is no screen to open, so the localized
                    // text is shown in a simple dialog. Any other id is handed to showIntro so
                    // MenuHelper can open that screen.
                    if (introObject.getString("introMessageScreenID").equals("null") || introObject.getString("introMessageScreenID") == null) {
                        // Nothing is shown when getLocalizedTitle returns null for the stored
                        // message.
                        if (getLocalizedTitle(context, introObject.getString("introMessage")) != null) {
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.app_name)
                                    .setMessage(getLocalizedTitle(context, introObject.getString("introMessage")))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    })
                                    .setIcon(R.drawable.icon).show();
                        }

                    } else {
                        if (getLocalizedTitle(context, introObject.getString("introMessage")) != null) {
                            showIntro(this, app, introObject);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Set by checkPushAndIntro from the application's stored intro message.
     */
    public JSONObject introObject = null;
    /**
     * Creates the ProgressView on the UI thread, then passes it with the intro JSON to
     * MenuHelper.showIntro.
     */
    public void showIntro(final Activity context, final MiraLioApplication app, final JSONObject jsonObject) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView = new ProgressView(context);
            }
        });
        MenuHelper.showIntro(context, app, progressView, jsonObject);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which runs onBackPressed and
     * leaves the screen.
     */
    public void showErrorMessage(String message) {
        new AlertDialog.Builder(AveMenuActivity.this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AveMenuActivity.this.onBackPressed();
                    }
                }).setIcon(R.drawable.icon).show();
    }


    /**
     * Refreshes the device info and GCM client, then reports the session start; nothing is sent
     * while offline or when Constants.MiraLio_Stage is set.
     */
    public void startSession() {
        // Uses the application context, which registerBackground also reads from its worker
        // thread.
        context = getApplicationContext();
        AndroidVersion = app.getVersionCode();
        DeviceModel = app.getDeviceModel();
        GCM = GoogleCloudMessaging.getInstance(this);
        app.setDeviceId();
        // Everything network-related runs only when connected and not in stage mode. The device id
        // is still set either way.
        if (networkHelper.isConnected() && !Constants.MiraLio_Stage) {
            GCMRegistrar.checkDevice(this);
            // Make sure the manifest was properly set
            GCMRegistrar.checkManifest(this);
            // GCM registration is skipped when the project_id resource equals the literal
            // "xxxxxx". The same check guards the background registration below.
            if (!getString(R.string.project_id).equals("xxxxxx")) {
                GCMRegistrar.register(this, getString(R.string.project_id));
            }
            // Get GCM registration id
            RegId = app.getRegistrationId(context);

            // Register in the background if no registration id is stored yet
            if (RegId.length() == 0 && !getString(R.string.project_id).equals("xxxxxx")) {
                // Runs asynchronously, so the session report below is sent at once with the
                // current RegId, which may be empty. On success the background task sends its own
                // report with the new id.
                registerBackground();
            }

            ServerUtilities.register(context,
                    getResources().getString(R.string.miralio_username),
                    MiraLioApplication.getStoredDeviceId(), AndroidVersion,
                    Integer.toString(MiraLioApplication.getAppVersion(context)), MiraLioApplication.getDeviceLang(), app.getLatitude(),
                    app.getLongitude(), DeviceModel, RegId,Constants.SERVER_SESSION_START_URL);
        }
    }

    /**
     * Registers with GCM on a background thread, then stores the id and reports the session again.
     * Nothing happens when offline.
     */
    public void registerBackground() {
        new AsyncTask<Object, Void, String>() {

            @Override
            protected String doInBackground(Object... arg0) {
                String msg = "";
                if (networkHelper.isConnected()) {
                    int counter = 0;
                    // Up to 5 attempts; a failure sets msg to the exception text and tries again.
                    while (counter < 5) {
                        try {
                            if (GCM == null) {
                                // GCM can still be null if this runs before onCreate or
                                // startSession has set it, so it is created here from the
                                // application context.
                                GCM = GoogleCloudMessaging
                                        .getInstance(context);
                            }
                            GCMRegistrar.register(context, getString(R.string.project_id));
                            RegId = GCM.register(getString(R.string.project_id));
                            counter = 5;
                            msg = "Device registered, registration id="
                                    + RegId;
                            // Persist the regID - no need to register again.
                            app.setRegistrationId(context, RegId);

                            ServerUtilities.register(context,
                                    getString(R.string.miralio_username),
                                    MiraLioApplication.getStoredDeviceId(), AndroidVersion,
                                    Integer.toString(MiraLioApplication.getAppVersion(context)), MiraLioApplication.getDeviceLang(), app.getLatitude(),
                                    app.getLongitude(), DeviceModel, RegId, Constants.SERVER_SESSION_START_URL);
                        } catch (IOException ex) {
                            msg = ex.getMessage();

                            counter++;
                        }
                    }
                }
                return msg;

            }

        }.execute(null, null, null);

    }

    /**
     * Returns the id read before any register call. Because GCMRegistrar.register delivers the id
     * asynchronously, a first registration returns an empty string.
     */
    private String RegisterWithGCM() {
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
        // Make sure the manifest was properly set
        GCMRegistrar.checkManifest(this);
        // Get the existing registration id, if it exists.
        String regId = GCMRegistrar.getRegistrationId(this);
        // If registration id is not present, register the device.
        if (regId.equals("")
                && !getString(R.string.project_id).equals("xxxxxx")) {
            // Register with GCM
            GCMRegistrar.register(this, getString(R.string.project_id));
        } else {
            // Device is already registered on GCM Server.
            Log.v("Registration", "Already registered, regId: " + regId);
        }

        return regId;

    }

    /**
     * id is an index into all three arrays, which must be at least id+1 long. The method returns
     * null after the dial or share screen has been started, or after a toast when the screen's
     * JSON cannot be loaded. Callers must be ready for null.
     */
    public Fragment getFragment(int id, String[] screenTypeList, int[] screenIdList, Boolean[] isLoginActiveList, Activity activity) {

        Bundle bundle = new Bundle();
        // Types with no case below, such as "aveCallNowView" and "aveShareView", keep this
        // EmptyFragment. The later checks on the type then decide what happens.
        Fragment fragment = new EmptyFragment();
        switch (screenTypeList[id]) {
            case "aveWebView":
                fragment = new aveWebViewFragment();
                break;
            case "aveMainListView":
                fragment = new aveMainListViewFragment();
                break;
            case "aveRSSView":
                fragment = new aveRSSViewFragment();
                break;
            case "aveHtmlView":
                fragment = new aveHtmlViewFragment();
                break;
            case "aveFormView":
                fragment = new aveFormViewFragment();
                break;
            case "aveCustomScreenView":
                fragment = new aveCustomScreenViewFragment();
                break;
            case "aveMapView":
                fragment = new aveMapViewFragment();
                break;
            case "aveTweetView":
                fragment = new aveTweetViewFragment();
                break;
            case "aveYoutubeView":
                fragment = new aveYoutubeViewFragment();
                break;
            case "avePhotoGalleryView":
                fragment = new avePhotoGalleryViewFragment();
                break;
            case "aveRadioBroadcastView":
                fragment = new aveRadioBroadcastViewFragment();
                break;
            case "aveTvBroadcastView":
                fragment = new aveTVBroadcastViewFragment();
                break;
            case "aveMP3View":
                fragment = new aveMP3ViewFragment();
                break;
            case "aveTodoListView":
                fragment = new aveTodoListViewFragment();
                break;
            case "aveNoteView":
                fragment = new aveNoteViewFragment();
                break;
            case "aveNotificationBoxView":
                fragment = new aveNotificationBoxViewFragment();
                break;
        }

        // The class name is built from the screen type, e.g. "aveMapView" gives
        // "com.miralio.activities.aveMapView".
        bundle.putString("class", "com.miralio.activities." + screenTypeList[id]);
        bundle.putInt("screenId", screenIdList[id]);
        // YouTube and MP3 screens load their JSON through dedicated parser methods; all other
        // types load by screen id. Each call is given the current connection state.
        switch (screenTypeList[id]) {
            case "aveYoutubeView":
                jObj = jParser.getJSONFromLight(context,
                        String.valueOf(screenIdList[id]), true,
                        networkHelper.isConnected(), false);
                break;
            case "aveMP3View":
                jObj = jParser.getJSONFromLightForMp3(context,
                        String.valueOf(screenIdList[id]), true,
                        networkHelper.isConnected(), false);
                break;
            default:
                jObj = jParser.getJSONFromLocalByID(context,
                        "" + screenIdList[id], true,
                        networkHelper.isConnected(), false);
                break;
        }
        // A null result means the screen's data could not be loaded, so a toast is shown and no
        // fragment is returned.
        if (jObj != null) {
            bundle.putString("jObj", jObj.toString());

            // A call screen opens the dialer and returns null only when phoneNumber is present and
            // not the text "null". Otherwise, or on a JSON error, it falls through and the
            // EmptyFragment is returned with the bundle.
            if (screenTypeList[id].equals("aveCallNowView")) {
                try {
                    if (jObj.getString("phoneNumber") != null && !jObj.getString("phoneNumber").equalsIgnoreCase("null")) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + jObj.getString("phoneNumber")));
                        activity.startActivity(callIntent);
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (screenTypeList[id].equals("aveShareView")) {

                // The share screen is a separate activity that gets the JSON as a string extra. No
                // fragment is returned.
                activity.startActivity(new Intent(activity, aveShareView.class)
                        .putExtra("jObj", String.valueOf(jObj)));
                return null;
            } else if (isLoginActiveList[id] && !MiraLioApplication.getUserLoginStatus()) {
                bundle.putString("screenType", screenTypeList[id]);
                fragment = new UserLoginFragment();
            }

            fragment.setArguments(bundle);
            return fragment;

        } else {
            Toast.makeText(this, getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
        }
        return null;

    }

    /**
     * Shared by onCreate, startSession and the background task. It is created lazily in
     * registerBackground if it is still null.
     */
    GoogleCloudMessaging GCM;
}
