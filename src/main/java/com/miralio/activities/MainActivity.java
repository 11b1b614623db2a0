/*
 * Builds the tab menu. Each loaded nav item becomes a vertical tab in an equal-width slot of
 * tab_bar, with its icon from the matching entry of the inherited jsonArray and its title from the
 * item. Tapping a tab calls selectTab, which swaps that position's fragment from getFragment into
 * frame_container and recolours every tab title with the colours setTitleColors stored in the
 * application. The first tab is selected only on a fresh start. The fragment on screen can
 * register through setSelectedFragment to handle back presses before the activity does.
 */
package com.miralio.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.MenuHelper;
import com.miralio.util.BackHandledFragment;
import com.miralio.util.Constants;
import com.miralio.views.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tab menu (nav type 0): a tab per item (icon and title) in a bar MiraLioApplication.getTabHeight() high; the
 * selected tab's screen (AveMenuActivity.getFragment) shows in the frame above it.
 */
public class MainActivity extends AveMenuActivity implements BackHandledFragment.BackHandlerInterface {
    /**
     * Assigned only when nav items loaded; selectTab reads it and is reached only from the tab
     * listeners and the first selection, all created after this is set.
     */
    private LinearLayout tabBar;
    /**
     * Set by the fragment on screen via setSelectedFragment; null until then.
     */
    private BackHandledFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_tabs);
        setStatusBar();
        startSession();
        ArrayList<NavDrawerItem> navItems = MenuHelper.loadNavItems(this);
        if (navItems != null) {
            // Runs before the first selectTab, so the initial recolouring already uses the nav's
            // title colours.
            setTitleColors(jObj);
            tabBar = (LinearLayout) findViewById(R.id.tab_bar);
            tabBar.getLayoutParams().height = MiraLioApplication.getTabHeight();
            tabBar.setBackgroundColor(MiraLioApplication.getActionBarColor());
            // Index i is used for both jsonArray and navItems, so each tab pairs the two lists by
            // position.
            for (int i = 0; i < navItems.size(); i++) {
                LinearLayout tab = new LinearLayout(this);
                tab.setOrientation(LinearLayout.VERTICAL);
                tab.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(this);
                try {
                    // A missing or malformed JSON entry is only logged; the tab is still built,
                    // without an icon.
                    icon.setImageDrawable(jParser.getImg(jsonArray.getJSONObject(i), "iconImage"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Height 0 with weight 1 lets the icon take whatever height the title leaves in
                // the tab.
                tab.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                TextView title = new TextView(this);
                title.setText(navItems.get(i).getTitle());
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(true);
                // The title must stay the tab's second child, because selectTab finds it with
                // getChildAt(1).
                tab.addView(title);
                // Copied to a final local so each listener keeps its own tab's index rather than
                // the loop variable.
                final int position = i;
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(position);
                    }
                });
                // Width 0 with weight 1 gives every tab an equal share of the bar's width.
                tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // On recreation the fragment manager restores the fragment that was shown, so only a
            // fresh start selects tab 0.
            if (savedInstanceState == null) {
                selectTab(0);
            }
        }
        if (Constants.MiraLio_Stage)
            setRelativeLayoutRefreshButton(this, (RelativeLayout) findViewById(R.id.nav_layout), getIntent(), this);
        checkPushAndIntro();
    }

    // Shows the screen of tab position and marks its title
    private void selectTab(int position) {
        Fragment fragment = getFragment(position, screenTypeList, screenIdList, isLoginActiveList, this);
        // A null fragment leaves both the frame and the tab colours unchanged.
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            // Every tab is recoloured; with three tabs and position 1, tab 1 gets
            // getTitleSelectedColor and tabs 0 and 2 get getTitleColor.
            for (int i = 0; i < tabBar.getChildCount(); i++) {
                TextView title = (TextView) ((LinearLayout) tabBar.getChildAt(i)).getChildAt(1);
                title.setTextColor(i == position ? MiraLioApplication.getTitleSelectedColor() : MiraLioApplication.getTitleColor());
            }
        }
    }

    // Stores the tab title colours of the nav JSON ("titleColor", "titleSelectedColor"; "null" keeps the stored one)
    private void setTitleColors(JSONObject navObj) {
        try {
            // getString reads a JSON null as the string "null", which keeps the stored colour. Any
            // other value must be an object, and a missing key or a non-object throws, skipping
            // the key after it.
            if (!navObj.getString("titleColor").equals("null")) {
                app.setTitleColor(screenHelper.setColorUnselected(navObj.getJSONObject("titleColor")));
            }
            if (!navObj.getString("titleSelectedColor").equals("null")) {
                app.setTitleSelectedColor(screenHelper.setColorUnselected(navObj.getJSONObject("titleSelectedColor")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the press by returning true; otherwise the activity's normal back
        // handling runs.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        selectedFragment = backHandledFragment;
    }
}
