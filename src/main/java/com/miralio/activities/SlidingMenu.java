/*
 * Builds a navigation-drawer screen from a JSON description passed in the launching intent, and
 * swaps a fragment into the content frame for whichever drawer row is chosen. onCreate parses the
 * intent's "localObj" into the inherited jObj, takes its nav items into jsonArray, and fills four
 * parallel arrays (titles, screen ids, screen types, login flags) plus one drawer row per item, so
 * a row's position indexes every array. displayView(position) hands those arrays to the inherited
 * getFragment and shows its result. A shared ProgressView is shown while a screen loads and is
 * dismissed or cancelled by whichever path finishes. Back presses go first to the fragment
 * registered through setSelectedFragment.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.adapters.NavDrawerListAdapter;
import com.miralio.util.BackHandledFragment;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.views.ItemClickSupport;
import com.miralio.views.NavDrawerItem;
import com.miralio.views.SimpleDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited fields and helpers used unqualified here, such as jObj, jsonArray, jParser,
 * screenHelper, getFragment and startSession.
 */
public class SlidingMenu extends AveMenuActivity implements BackHandledFragment.BackHandlerInterface {

    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Fragment that last registered itself via setSelectedFragment; while it is null, back presses
     * go straight to the activity.
     */
    private BackHandledFragment selectedFragment;


    /**
     * Title shown in the action bar; setTitle updates it and both drawer callbacks re-apply it.
     */
    private CharSequence mTitle;
    // slide menu items
    private String[] navMenuTitles;

    /**
     * One progress dialog shared by creation, drawer clicks and displayView's error path; tapping
     * outside it cancels it.
     */
    private ProgressView progressView;

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set so it covers parsing and the first fragment load; each
        // branch at the end of onCreate either dismisses it or hands it to a task that does.
        progressView =new ProgressView(this);
        progressView.show();
        progressView.getProgressDialog().setCanceledOnTouchOutside(true);
        setContentView(R.layout.menu_slider);
        setStatusBar();
        mTitle = getTitle();
        ArrayList<NavDrawerItem> navDrawerItems;


        // Add Drawer Item to dataArray
        navDrawerItems = new ArrayList<>();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (RecyclerView) findViewById(R.id.list_slidermenu);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mDrawerList.setLayoutManager(mLayoutManager);

        // Creates the shared banner ad only when ads are enabled, none exists yet and a unit id is
        // configured, so an ad that already exists is reused.
        if (MiraLioApplication.getIsBannerAdEnabled() == true && MiraLioApplication.getBannerAd() == null && !MiraLioApplication.getBannerAdUnitID().isEmpty()) {
            app.setBannerAd(getApplicationContext());
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));

        // Both string arguments are the accessibility descriptions for opening and closing the
        // drawer; the toggle also drives the home icon enabled above.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.app_name, // nav drawer open - description for
                // accessibility
                R.string.app_name // nav drawer close - description for
                // accessibility
        ) {

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
            // Both callbacks restore mTitle and invalidate the menu, which calls
            // onPrepareOptionsMenu; that method here only defers to the superclass.
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                // calling onPrepareOptionsMenu(mMenu) to
                // show action bar icons
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {

                getSupportActionBar().setTitle(mTitle);
                // calling onPrepareOptionsMenu(mMenu) to hide action bar icons
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        startSession();
        try {
            // A missing extra or malformed JSON text is caught here and leaves jObj without a new
            // value, so the jObj null checks below decide what follows.
            jObj = new JSONObject(getIntent().getStringExtra("localObj"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // Both flags default to false when the intent does not carry them.
        showIntro = getIntent().getBooleanExtra("introMsg", false);
        pushNotified = getIntent().getBooleanExtra("pushNotified", false);

        try {
            int bgColor = MiraLioApplication.getActionBarColor();
            // The drawer keeps the action bar colour unless the screen JSON has a non-null
            // menuBackgroundColor object, which setColorUnselected turns into a colour int.
            if (jObj != null && !jObj.isNull("menuBackgroundColor")) {
                bgColor = screenHelper.setColorUnselected(jObj.getJSONObject("menuBackgroundColor"));
            }
            mDrawerList.setBackgroundColor(bgColor);
            RecyclerView.ItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(
                    getApplicationContext(),
                    R.drawable.line_drawer
            );
            // A JSONException in the colour lookup skips both the background and this divider.
            mDrawerList.addItemDecoration(dividerItemDecoration);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (jObj != null) {
            // When jObj is null, jsonArray is not reassigned here, so the check below sees
            // whatever it already held.
            jsonArray = jParser.getNavItems(jObj);
        }
        getValidItems();
        // No Content to Load
        if (jsonArray == null || jsonArray.length() == 0) {
            progressView.dismiss();
            if (validNavItems != null && validNavItems.length() == 0) {
                showErrorMessage(getString(R.string.empty_role_message));
            } else {
                showErrorMessage(getString(R.string.empty_content_warning));
            }

        } else {
            // All four arrays have jsonArray's length and are filled at the same index, so drawer
            // row i, navMenuTitles[i], screenIdList[i], screenTypeList[i] and isLoginActiveList[i]
            // describe the same screen.
            navMenuTitles = new String[jsonArray.length()];
            // Declared at global.
            screenIdList = new int[jsonArray.length()];
            screenTypeList = new String[jsonArray.length()];
            isLoginActiveList = new Boolean[jsonArray.length()];

            // Obtaining Tab  Names from JSON Array
            JSONObject obj;

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    obj = jsonArray.getJSONObject(i);
                    navMenuTitles[i] = getLocalizedTitle(context, obj.getString("title"));
                    screenIdList[i] = Integer.parseInt(obj.getString("accountScreenID"));
                    screenTypeList[i] = obj.getString("screenType");
                    // A missing key gives false; a present value counts only if its text is "true"
                    // ignoring case, so "TRUE" gives true but "1" or "yes" gives false.
                    isLoginActiveList[i] = obj.has("isLoginActive") && Boolean.parseBoolean(obj.getString("isLoginActive"));
                    String screenImgURL;

                    // An icon whose text is "null" is not read as an object; the row then gets the
                    // string "null" as its URL, the same marker the catch below uses.
                    if(!obj.getString("iconImage").equals("null")){
                        JSONObject iconJson = obj.getJSONObject("iconImage");
                        screenImgURL = iconJson.getString("imageURL");
                    } else {
                        screenImgURL = "null";
                    }
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], screenImgURL));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Keeps the drawer's rows at the same positions as the lists above.
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], "null"));
                }
            }



            // Each tap shows progress and closes the drawer on the main thread; the background
            // step only schedules work, so the screen is swapped on the main thread 500 ms later
            // through the tapped row's view, then the dialog is cancelled. onPostExecute does
            // nothing.
            ItemClickSupport.addTo(mDrawerList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, final int position, final View view) {
                    new AsyncTask<Void, Void, Void>()
                    {
                        @Override
                        protected void onPreExecute() {
                            progressView.show();
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        }

                        @Override
                        protected Void doInBackground(Void ... unused)
                        {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // display view for selected nav drawer item
                                    displayView(position);
                                    progressView.cancel();
                                }
                            }, 500);

                            return(null);
                        }

                        @Override
                        protected void onPostExecute(Void unused){

                        }
                    }.execute();
                }

            });
            // Set the adapter
            NavDrawerListAdapter drawerAdapter = new NavDrawerListAdapter(this, navDrawerItems);
            mDrawerList.setAdapter(drawerAdapter);
            // On first creation the item at position 0 is shown; after recreation the
            // FragmentManager restores the earlier fragment itself, so only the dialog is closed.
            if (savedInstanceState == null) {
                new AsyncTask<Void, Void, Void>()
                {
                    @Override
                    protected void onPreExecute() {
                        progressView.show();
                    }

                    @Override
                    protected Void doInBackground(Void ... unused)  {
                        // displayView touches views and the FragmentManager, so it is posted to
                        // the main thread instead of running in doInBackground.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayView(0);
                            }
                        });

                        return(null);
                    }

                    @Override
                    protected void onPostExecute(Void unused){
                        progressView.dismiss();
                    }
                }.execute();


            } else {
                progressView.dismiss();
            }

        }
        // Only when the stage flag is set does the nav layout get the refresh button.
        if (Constants.MiraLio_Stage)
            setRelativeLayoutRefreshButton(this, (RelativeLayout) findViewById(R.id.nav_layout), getIntent(), this);
        checkPushAndIntro();
    }


    public void onBackPressed() {
        // The fragment gets the first chance; the activity's default back handling runs only when
        // none is registered or it returns false.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            // Selected fragment did not consume the back press event.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this activity adds no items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggle nav drawer on selecting action bar app icon/title
        boolean returnValue = false;

        // The toggle consumes the home/app-icon click to open or close the drawer; every other
        // item reaches the superclass through the default branch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            returnValue = true;

        } else {
            // Handle action bar actions click
            switch (item.getItemId()) {
                default:
                    returnValue = super.onOptionsItemSelected(item);
            }
        }

        return returnValue;
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the fragment for a drawer position from the parallel arrays; callers pass 0 at start
     * or the tapped row's position, both within those arrays.
     */
    private void displayView(int position) {
        // update the main content by replacing fragments
        Fragment fragment = getFragment(position, screenTypeList, screenIdList, isLoginActiveList, this);
        // Normal path: replace the content frame, set the title from the same index and close the
        // drawer; a fragment with no jObj shows a connection-error dialog instead, and a null
        // fragment does nothing.
        if (fragment != null && jObj != null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

            // update the title, then close the drawer
            setTitle(navMenuTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);

        } else if(fragment != null && jObj == null){
            // The dialog is built on the main thread after closing the progress view; it is not
            // cancelable, so only its Close button, which does nothing else, dismisses it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.dismiss();
                    new AlertDialog.Builder(SlidingMenu.this)
                            .setTitle(getResources().getString(R.string.connection_error))
                            .setCancelable(false)
                            .setMessage(getResources().getString(R.string.please_try_again_later))
                            .setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            });

        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so the drawer callbacks can restore the same title after the drawer opens or
        // closes.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        // Called by a BackHandledFragment to register itself; the last caller replaces any earlier
        // one.
        selectedFragment = backHandledFragment;
    }

}
