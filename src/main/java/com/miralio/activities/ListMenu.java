/*
 * Builds the list menu. After the session starts, the nav items from MenuHelper.loadNavItems fill
 * a vertical RecyclerView through NavDrawerListAdapter, with line_drawer dividers between rows. A
 * tapped row's position picks the matching entries of the inherited screenTypeList, screenIdList
 * and isLoginActiveList, and the fragment built from them goes to MenuHelper.startScreen. The
 * background is applied only when jObj is set and the list only when items loaded;
 * checkPushAndIntro runs last either way.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.meditour2016mersin.R;
import com.miralio.adapters.NavDrawerListAdapter;
import com.miralio.helpers.MenuHelper;
import com.miralio.util.Constants;
import com.miralio.views.ItemClickSupport;
import com.miralio.views.NavDrawerItem;
import com.miralio.views.SimpleDividerItemDecoration;

import java.util.ArrayList;

/**
 * The list menu (nav types other than 0, 1 and 2): a row per item over the nav background; a row opens its screen
 * activity.
 */
public class ListMenu extends AveMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_list);
        setStatusBar();
        startSession();
        ArrayList<NavDrawerItem> navItems = MenuHelper.loadNavItems(this);
        if (jObj != null) {
            setNavRelativeBackground(context, (RelativeLayout) findViewById(R.id.nav_layout), jObj);
        }
        // A null result leaves the screen without rows but still reaches the stage button and
        // checkPushAndIntro below.
        if (navItems != null) {
            RecyclerView list = (RecyclerView) findViewById(R.id.list_menu);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.addItemDecoration(new SimpleDividerItemDecoration(context, R.drawable.line_drawer));
            list.setAdapter(new NavDrawerListAdapter(this, navItems));
            ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The row's adapter position indexes the inherited per-item lists, so a row
                    // opens the right screen only while those lists follow the order of navItems.
                    MenuHelper.startScreen(ListMenu.this, getFragment(position, screenTypeList, screenIdList, isLoginActiveList, ListMenu.this));
                }
            });
        }
        // Only when Constants.MiraLio_Stage is set does nav_layout get a refresh button bound to
        // this activity's intent.
        if (Constants.MiraLio_Stage)
            setRelativeLayoutRefreshButton(this, (RelativeLayout) findViewById(R.id.nav_layout), getIntent(), this);
        checkPushAndIntro();
    }
}
