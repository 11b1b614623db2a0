/*
 * Builds the grid menu. The loaded nav items are laid out left to right in rows of COLUMNS square
 * cells, each holding an icon from the matching jsonArray entry over a white title. A tapped cell
 * passes its position to getFragment, and MenuHelper.startScreen opens the result. The grid's top
 * padding comes from getTopSpace for the row count and cell size, clamped at zero. The background,
 * the stage refresh button and checkPushAndIntro follow in the same order as in the other menus.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.helpers.MenuHelper;
import com.miralio.util.Constants;
import com.miralio.views.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The grid menu (nav type 1): the items' icons and titles in rows of COLUMNS over the nav background, the rows at
 * the bottom; an icon opens its screen activity.
 */
public class aveNavigationActivity extends AveMenuActivity {
    /**
     * Cells per row; it also sets the cell size through getParamForColumns and the icon size
     * through getIconScale.
     */
    private static final int COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_grid);
        setStatusBar();
        startSession();
        ArrayList<NavDrawerItem> navItems = MenuHelper.loadNavItems(this);
        if (jObj != null) {
            setNavRelativeBackground(context, (RelativeLayout) findViewById(R.id.nav_layout), jObj);
        }
        if (navItems != null) {
            LinearLayout grid = (LinearLayout) findViewById(R.id.nav_grid);
            // Side length of every square cell, used for both its width and its height.
            int param = getParamForColumns(COLUMNS);
            // Each cell gets half of this as margin on every side, so two neighbouring cells stand
            // one full gap apart.
            int gap = getHeightForDevice(10);
            // The row count rounds up: 7 items with 3 columns give (7 + 2) / 3 = 3 rows. A
            // negative getTopSpace result becomes 0 padding.
            grid.setPadding(0, Math.max(getTopSpace((navItems.size() + COLUMNS - 1) / COLUMNS, param), 0), 0, 0);
            LinearLayout row = null;
            for (int i = 0; i < navItems.size(); i++) {
                // A new row starts at indices 0, 3, 6 and so on; index 0 always creates one, so
                // row is set before any cell is added to it.
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(this);
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                    grid.addView(row);
                }
                LinearLayout cell = new LinearLayout(this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(this);
                // A missing jsonArray entry is only logged, leaving the cell without an icon.
                try {
                    icon.setImageDrawable(jParser.getImg(jsonArray.getJSONObject(i), "iconImage"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cell.addView(icon, new LinearLayout.LayoutParams(getIconScale(COLUMNS), getIconScale(COLUMNS)));
                TextView title = new TextView(this);
                title.setText(navItems.get(i).getTitle());
                title.setTextColor(getResources().getColor(R.color.white));
                title.setGravity(Gravity.CENTER);
                cell.addView(title);
                // A final copy, so each listener opens its own cell's position.
                final int position = i;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuHelper.startScreen(aveNavigationActivity.this, getFragment(position, screenTypeList, screenIdList, isLoginActiveList, aveNavigationActivity.this));
                    }
                });
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(param, param);
                cellParams.setMargins(gap / 2, gap / 2, gap / 2, gap / 2);
                row.addView(cell, cellParams);
            }
        }
        if (Constants.MiraLio_Stage)
            setRelativeLayoutRefreshButton(this, (RelativeLayout) findViewById(R.id.nav_layout), getIntent(), this);
        checkPushAndIntro();
    }
}
