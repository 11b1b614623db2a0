/*
 * Turns a list of NavDrawerItem into RecyclerView rows. onCreateViewHolder inflates
 * nav_drawer_item for each new row, and NavViewHolder caches its icon and title views.
 * onBindViewHolder then fills those views for the item at the given position. Icons load through
 * Picasso, with no_image as both placeholder and error image. The adapter keeps a reference to the
 * caller's list, so later changes to it show only after the adapter is notified.
 */
package com.miralio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.views.NavDrawerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the sliding menu: a row per NavDrawerItem with its icon (loaded from its URL) and title.
 */
public class NavDrawerListAdapter extends RecyclerView.Adapter<NavDrawerListAdapter.NavViewHolder> {
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while passing parent still
        // applies the row's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_drawer_item, parent, false);
        return new NavViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        NavDrawerItem item = navDrawerItems.get(position);
        holder.title.setText(item.getTitle());
        // An item without an icon has the URL "null"
        if (item.getIconUrl() == null || item.getIconUrl().equals("null")) {
            // Setting no_image explicitly also clears the icon a recycled row may still show from
            // another item.
            holder.icon.setImageResource(R.drawable.no_image);
        } else {
            // Picasso cancels an earlier pending load into the same ImageView, so a slow image
            // from an old binding does not replace this one.
            Picasso.with(context).load(item.getIconUrl()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }

    /**
     * Looks up the icon and title views once per inflated row, so binding does not search the view
     * tree again.
     */
    class NavViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        NavViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            title = (TextView) v.findViewById(R.id.title);
        }
    }
}
