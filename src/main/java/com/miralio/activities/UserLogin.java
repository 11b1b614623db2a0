/*
 * Runs a sign-in flow as local HTML pages in a WebView. When a page reports a successful sign-in
 * or a guest choice, it forwards the launching intent to the screen that intent was retargeted to.
 * onCreate first starts a server session and, if no push registration id is stored, runs
 * registerBackground to get one off the main thread. It then retargets the incoming intent from
 * its extras, installs a WebViewClient that turns custom link prefixes into page loads or
 * navigation, and loads the sign-in page. Parameters reach the pages through the query string of
 * asset URLs, and results come back as the URL a page navigates to. The chooser hooks park the
 * page's upload callback in mUploadMessage until onActivityResult answers it.
 */
package com.miralio.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.util.ServerUtilities;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLogin extends AveActivity {
	/**
	 * Push registration id, shared statically. onCreate reads it from the application's storage,
	 * and registerBackground overwrites it once registration returns an id.
	 */
	public static String RegId;
	RelativeLayout webLayout;
	GoogleCloudMessaging GCM;
	WebView mWebView;
	WebViewClient wvClient;
	private JSONObject jObj;
	public ScreenHelper screenHelper = new ScreenHelper(this);
	public FileDownloader fileDownloader = new FileDownloader();
	public JSONParser jParser = new JSONParser();
	public JSONArray jsonArray;
	/**
	 * The launching intent. onCreate retargets it, and it is started after sign-in or a guest
	 * choice, so its extras travel on to the target screen.
	 */
	private Intent newIntent;
	public static String UDID;
	public static String Locale;
	public static String MiraLioVersion;
	public static String AndroidVersion;
	public static String DeviceModel;
	public static String AccountName;
	public static String Latitude;
	public static String Longitude;
	private JSONObject navObj;
	private NetworkHelper networkHelper = new NetworkHelper(this);
	/**
	 * Set when the intent carries a classicMenu extra. While true, this activity stays in the back
	 * stack after forwarding, and the target class is resolved again from screenType after
	 * sign-in.
	 */
	private Boolean isClassicMenu = false;
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Pending upload callback from the page. It is non-null only between an openFileChooser call
     * and the matching onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
	private MiraLioApplication app;
	/**
	 * File the camera intent was asked to write into. It is returned to the page when the chooser
	 * result carries no intent.
	 */
	private Uri mCapturedImageURI = null;
	
	@Override
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.web_view);
		hideToolbar((Toolbar) findViewById(R.id.toolbar_top));
		// Forces the window out of fullscreen so the status bar stays visible over the login
		// pages.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		progressView = new ProgressView(this);
		progressView.show();
		webLayout = (RelativeLayout) findViewById(R.id.web_layout);
		app = (MiraLioApplication) getApplication();
		context = getApplicationContext();
		AndroidVersion = app.getVersionCode();
		DeviceModel = app.getDeviceModel();
		GCM = GoogleCloudMessaging.getInstance(this);

		// Sets the device id before the registration calls below read it through
		// getStoredDeviceId.
		app.setDeviceId();
		// //////////////////////////////Push Notification////////////////////////////////////////
		if (networkHelper.isConnected() && !Constants.MiraLio_Stage) {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			// GCMRegistrar registration is skipped when the project_id string equals the literal
			// shown. The same test guards the background registration below.
			if (!getString(R.string.project_id).equals("xxxxxx")) {
				GCMRegistrar.register(this, getString(R.string.project_id));
			}

			// Must come back non-null, because length() is called on it next. An empty string
			// means no id is stored yet.
			RegId = app.getRegistrationId(context);

			// With no stored id, the background task starts and the session is registered at once
			// with the current, empty RegId. The task sends the session registration again after
			// it obtains an id. Otherwise only this immediate registration runs.
			if (RegId.length() == 0
					&& !getString(R.string.project_id).equals("xxxxxx")) {
				registerBackground();
				ServerUtilities.register(context, getResources().getString(R.string.miralio_username),
						MiraLioApplication.getStoredDeviceId(), AndroidVersion,
						Integer.toString(MiraLioApplication.getAppVersion(context)),
						MiraLioApplication.getDeviceLang(), app.getLatitude(),
						app.getLongitude(), DeviceModel, RegId,
						Constants.SERVER_SESSION_START_URL);
			} else {
				ServerUtilities.register(context, getResources().getString(R.string.miralio_username),
						MiraLioApplication.getStoredDeviceId(), AndroidVersion,
						Integer.toString(MiraLioApplication.getAppVersion(context)),
						MiraLioApplication.getDeviceLang(), app.getLatitude(),
						app.getLongitude(), DeviceModel, RegId,
						Constants.SERVER_SESSION_START_URL);
			}
		}
		
		newIntent = getIntent();

		try {
			// The localObj "type" field picks the target: 0 gives MainActivity, 1
			// aveNavigationActivity, 2 SlidingMenu, and any other number ListMenu. For example,
			// type "2" sends the user to SlidingMenu after sign-in. A non-numeric type throws into
			// the catch below and leaves the intent unchanged.
			if (newIntent.hasExtra("localObj")) {
				navObj = new JSONObject(newIntent.getStringExtra("localObj"));
				if (Integer.parseInt(navObj.getString("type")) == 0)
					newIntent.setClass(this, MainActivity.class);
				else if (Integer.parseInt(navObj.getString("type")) == 2)
					newIntent.setClass(this, SlidingMenu.class);
				else if (Integer.parseInt(navObj.getString("type")) == 1)
					newIntent.setClass(this, aveNavigationActivity.class);
				else
					newIntent.setClass(this, ListMenu.class);
			} else if (newIntent.hasExtra("jObj")) {

				// The class name is the activities package plus the screenType extra; for example,
				// screenType "ListMenu" resolves to com.miralio.activities.ListMenu. An unknown
				// name throws ClassNotFoundException, which is caught below, and the intent keeps
				// its original component.
				Class<?> act = Class.forName("com.miralio.activities."
						+ newIntent.getStringExtra("screenType"));
				newIntent.setClass(this, act);

				if (newIntent.hasExtra("classicMenu"))
					isClassicMenu = true;
			}
		} catch (Exception e1) {
			// Any failure here is only printed, and the login page still loads.
			e1.printStackTrace();
		}

		wvClient = new WebViewClient() {

			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				// Each page start shows a cancelable progress dialog, which onPageFinished or the
				// chrome client dismisses.
				progressView.getProgressDialog().setCancelable(true);
				progressView.show();
			}

			public void onPageFinished(WebView view, final String url) {
				progressView.dismiss();
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@SuppressLint("DefaultLocale")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load web links itself; only custom prefixes and
				// the success URL are handled below.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}

				// Each custom link rebuilds a local asset page with its settings in the query
				// string. filePath is "../.." plus the preferences path, so the page can reach
				// stored files relative to its own location. Offline, the dialog is dismissed, a
				// toast is shown and the activity finishes.
				if (url.startsWith("register")) {
					if (networkHelper.isConnected()) {
						mWebView.loadUrl("file:///android_asset/html/login/sign-up.html"
								+ "?filePath=../.."
								+ Constants.Miralio_Preferences_FilePath
								+ "/"
								+ "&"
								+ "profileItemsURL="
								+ Constants.MiraLio_UserLogin_HybridUserProfileItemsURL
								+ "&"
								+ "udid="
								+ MiraLioApplication.getStoredDeviceId()
								+ "&"
								+ "key="
								+ getResources()
										.getString(R.string.reg_key)
								+ "&"
								+ "registerURL="
								+ Constants.MiraLio_UserLogin_HybridRegisterUser
								+ "&"
								+ "accountEmail="
								+ MiraLioApplication.getUsername()
								+ "&lang="
								+ MiraLioApplication.getDeviceLang()
										.toUpperCase());
					} else {
						progressView.dismiss();
						Toast.makeText(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.please_check_your_internet_connection),
								Toast.LENGTH_LONG).show();
						finish();
					}
					return true;
				} else if (url.startsWith("resetpassword")) {
					if (networkHelper.isConnected()) {
						mWebView.loadUrl("file:///android_asset/html/login/reset-password.html"
								+ "?filePath=../.."
								+ Constants.Miralio_Preferences_FilePath
								+ "/"
								+ "&"
								+ "forgotPassURL="
								+ Constants.MiraLio_UserLogin_HybridForgotPassURL
								+ "&"
								+ "accountEmail="
								+ MiraLioApplication.getUsername()
								+ "&lang="
								+ MiraLioApplication.getDeviceLang()
										.toUpperCase());
					} else {
						progressView.dismiss();
						Toast.makeText(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.please_check_your_internet_connection),
								Toast.LENGTH_LONG).show();
						finish();
					}
					return true;
				} else if (url.startsWith("login")) {
					if (networkHelper.isConnected()) {
						// Same sign-in URL as the initial load, with the stored email, password
						// and registration flag prefilled.
						mWebView.loadUrl("file:///android_asset/html/login/sign-in.html"
								+ "?filePath=../.."
								+ Constants.Miralio_Preferences_FilePath
								+ "/"
								+ "&"
								+ "loginURL="
								+ Constants.MiraLio_UserLogin_HybridLoginUserProfileURL
								+ "&"
								+ "logoURL"
								+ "="
								+ MiraLioApplication.getLogoURL()
								+ "&"
								+ "udid="
								+ MiraLioApplication.getStoredDeviceId()
								+ "&"
								+ "email="
								+ MiraLioApplication.getUserLoginMail()
								+ "&"
								+ "password="
								+ MiraLioApplication.getUserLoginPass()
								+ "&"
								+ "registration="
								+ MiraLioApplication
										.getUserLoginRegistrationActive() + "&"
								+ "accountEmail="
								+ MiraLioApplication.getUsername()
								+ "&lang="
								+ MiraLioApplication.getDeviceLang()
										.toUpperCase());
					} else {
						progressView.dismiss();
						Toast.makeText(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.please_check_your_internet_connection),
								Toast.LENGTH_LONG).show();
						finish();
					}
					return true;
				} else if (url.startsWith("guest")) {
					
					// A guest gets an empty role, replacing any role from an earlier sign-in.
					app.setUserRole("");
					
					// Forwards only when the intent was retargeted to one of the four menu
					// activities under the configured activities package; otherwise it returns to
					// the previous screen. getComponent() must be set here, since its class name
					// is read.
					if (newIntent.getComponent().getClassName()
							.equals(Constants.Miralio_Preferences_PackageName_Activities
									+ ".aveNavigationActivity")
							|| newIntent
									.getComponent()
									.getClassName()
									.equals(Constants.Miralio_Preferences_PackageName_Activities
											+ ".MainActivity")
							|| newIntent
									.getComponent()
									.getClassName()
									.equals(Constants.Miralio_Preferences_PackageName_Activities
											+ ".SlidingMenu")
							|| newIntent
									.getComponent()
									.getClassName()
									.equals(Constants.Miralio_Preferences_PackageName_Activities
											+ ".ListMenu")) {
						startActivity(newIntent);
						if (!isClassicMenu)
							finish();
					} else {
						// If the WebView still has history, onBackPressed only steps back in it,
						// and finish then closes the activity anyway.
						onBackPressed();
						finish();
					}

					return true;
				} else if (url.startsWith("back")) {
					// Stops any load and steps back one page; on the first page nothing else
					// happens.
					mWebView.stopLoading();

					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}
					return true;

				} else if (url
						.startsWith("file:///android_asset/html/login/success")) {
					String[] responseArray = url
							.replace(
									"file:///android_asset/html/login/success?email=",
									"").split("&pass=");
					String email = responseArray[0];
					String pass = responseArray[1].split("&rememberme=")[0];
					String remember = responseArray[1].split("&rememberme=")[1]
							.split("&roleID=")[0];
					String role = responseArray[1].split("&rememberme=")[1]
							.split("&roleID=")[1];
					
					app.setUserLoginMail(email);
					app.setUserRole(role);
					// Boolean.parseBoolean accepts only "true" in any case. Any other value stores
					// an empty password, so the next sign-in page is not prefilled with it.
					if (Boolean.parseBoolean(remember))
						app.setUserLoginPass(pass);
					else
						app.setUserLoginPass("");
					
					app.setUserLoginStatus(context, true);
                    
					if (isClassicMenu) {
						try {
							// In classic menu mode the target is resolved again from screenType
							// before forwarding.
							Class<?> act = Class.forName("com.miralio.activities."
									+ newIntent.getStringExtra("screenType"));
							newIntent.setClass(UserLogin.this, act);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					startActivity(newIntent);
					if (!isClassicMenu)
						finish();

					return true;
				}

				// Any other scheme is handed to the system
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				// With no app for the scheme the exception is only printed; the link is consumed
				// in both cases.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			};

		};

		mWebView = (WebView) findViewById(R.id.web_view);
		
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	// Below Jelly Bean the page background becomes almost transparent black, with alpha 1
        	// of 255.
        	mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// Lets the asset pages, loaded from file URLs, read other local files through the relative
		// filePath they are given.
		mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
		mWebView.setWebViewClient(wvClient);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setDomStorageEnabled(true);

		
		final ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Runs on every progress step: it shows the dialog, clears the cache and copies a usable
		// page title into the action bar. Titles that are empty, start with "&" or contain ".html"
		// are skipped. At 100 the dialog is dismissed and the bar hidden.
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressView.getProgressDialog().setCancelable(true);
				progressView.show();
				mWebView.clearCache(true);
				if (view.getTitle() != null && view.getTitle() != ""
						&& !view.getTitle().isEmpty() && !view.getTitle().startsWith("&") 
						&& !view.getTitle().contains(".html")) {

					if (getActionBar() != null) {
						getActionBar().setDisplayShowHomeEnabled(false);
						getActionBar().setTitle(view.getTitle());
						getActionBar().setBackgroundDrawable(
								new ColorDrawable(MiraLioApplication
										.getActionBarColor()));
						centerActionBarTitle(UserLogin.this);
					}
				}
				super.onProgressChanged(view, newProgress);
				loadingProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressView.dismiss();
					loadingProgressBar
							.setVisibility(View.INVISIBLE);
				} else {
					loadingProgressBar
							.setVisibility(View.VISIBLE);
				}

			}

            // Offers the camera as well as the image picker
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
                // Stored before the chooser starts so onActivityResult can hand the picked or
                // captured image back to the page.
                mUploadMessage = uploadMsg;
                try{
                File imageStorageDir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES)
                        , getResources().getString(R.string.app_name));
                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }
                // The name is IMG_ followed by the current time in milliseconds, so each capture
                // gets a new file in the app-named Pictures folder.
                File file = new File(
                        imageStorageDir + File.separator + "IMG_"
                                + String.valueOf(System.currentTimeMillis())
                                + ".jpg");
                mCapturedImageURI = Uri.fromFile(file);

                final Intent captureIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Intent chooserIntent = Intent.createChooser(i, getResources().getString(R.string.choose_image));
                // EXTRA_INITIAL_INTENTS adds the camera as an extra choice beside the content
                // picker in the chooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

                startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
            }
            catch (Exception e){
                // On failure only a toast appears; mUploadMessage remains set, and no chooser
                // result arrives for it.
                Toast.makeText(getBaseContext(), "Exception:"+e,
                        Toast.LENGTH_LONG).show();
            }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg){
                // This form offers only the image picker, with no camera option.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, getResources().getString(R.string.choose_image))
                        , FILE_CHOOSER_RESULT_CODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,

                                        String acceptType,
                                        String capture) {
                // The capture argument is ignored; the request goes to the camera-and-picker
                // version.
                openFileChooser(uploadMsg, acceptType);
            }
		});

		try {
			// The initial load is the same sign-in page the "login" link builds. Offline, the
			// activity finishes before any page is shown.
			if (networkHelper.isConnected()) {
				mWebView.loadUrl("file:///android_asset/html/login/sign-in.html"
						+ "?filePath=../.."
						+ Constants.Miralio_Preferences_FilePath
						+ "/"
						+ "&"
						+ "loginURL="
						+ Constants.MiraLio_UserLogin_HybridLoginUserProfileURL
						+ "&"
						+ "logoURL"
						+ "="
						+ MiraLioApplication.getLogoURL()
						+ "&"
						+ "udid="
						+ MiraLioApplication.getStoredDeviceId()
						+ "&"
						+ "email="
						+ MiraLioApplication.getUserLoginMail()
						+ "&"
						+ "password="
						+ MiraLioApplication.getUserLoginPass()
						+ "&"
						+ "registration="
						+ MiraLioApplication
								.getUserLoginRegistrationActive()
						+ "&"
						+ "accountEmail="
						+ MiraLioApplication.getUsername()
						+ "&lang="
						+ MiraLioApplication.getDeviceLang()
								.toUpperCase());
			} else {
				progressView.dismiss();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.please_check_your_internet_connection),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mWebView.requestFocus(View.FOCUS_DOWN);
		// Taking focus on touch down and up lets form fields in the page receive keyboard input.
		// Returning false leaves the touch for the WebView to handle.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

	}

	public JSONObject load() {
		return jObj;
	}

	public void print(JSONObject message) {
		Toast.makeText(this, message.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Walks back through WebView history first. Only on the first page is the WebView
		// destroyed and the default back handling run, so mWebView must not be used after that.
		mWebView.stopLoading();

		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			mWebView.removeAllViews();
			mWebView.destroy();
			super.onBackPressed();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
		// A cancelled result answers with null. A successful result with no intent means the
		// camera wrote to mCapturedImageURI; otherwise the picked content URI is used. The
		// callback is answered once, then cleared so later results are ignored.
		if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadMessage != null) {
			Uri result = null;
			if (resultCode != RESULT_OK) {
				result = null;
			} else {
				try {
					if (intent == null) {
						result = mCapturedImageURI;
					} else {
						result = intent.getData();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"activity :" + e, Toast.LENGTH_LONG)
							.show();
				}
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
	private void registerBackground() {
		new AsyncTask() {

			@Override
			protected String doInBackground(Object... params) {
				String msg = "";

				if (networkHelper.isConnected()) {
					// Makes up to five attempts. Setting i to 5 ends the loop after a success, and
					// an IOException moves on to the next attempt. For example, two failures and
					// then a success make three attempts. Offline, no attempt is made and the
					// message stays empty.
					for (int i = 0; i < 5; i++) {
						try {
							// The GCM instance is created here too if it is missing.
							if (GCM == null) {
								GCM = GoogleCloudMessaging
										.getInstance(context);
							}
							GCMRegistrar.register(context,
									getString(R.string.project_id));

							RegId = GCM
									.register(getString(R.string.project_id));

							i = 5;
							msg = "Device registered, registration id=" + RegId;
							// The new id is stored before the session is registered again, now
							// with the real RegId.
							app.setRegistrationId(context, RegId);
							ServerUtilities.register(context, getResources().getString(R.string.miralio_username),
									MiraLioApplication.getStoredDeviceId(), AndroidVersion,
									Integer.toString(MiraLioApplication.getAppVersion(context)),
									MiraLioApplication.getDeviceLang(), app.getLatitude(),
									app.getLongitude(), DeviceModel, RegId,
									Constants.SERVER_SESSION_START_URL);
						} catch (IOException ex) {
							msg = ex.getMessage();
						}
					}
				}

				return msg;
			}

		}.execute(null, null, null);
	}

	public void hideToolbar(Toolbar toolbar) {
		// GONE, not INVISIBLE, so the toolbar takes no layout space at all.
		toolbar.setVisibility(View.GONE);
	}
}
