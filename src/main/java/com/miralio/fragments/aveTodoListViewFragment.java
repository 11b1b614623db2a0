package com.miralio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.meditour2016mersin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's todo list: add an item, tick it done, delete it. Kept on the device, one list per screen id.
 */
public class aveTodoListViewFragment extends Fragment {
    public static final String TodoList_Preferences = "MiraLio_TodoList";

    private SharedPreferences prefs;
    private String key;
    private JSONArray items;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.todo_list, container, false);
        prefs = getActivity().getSharedPreferences(TodoList_Preferences, Context.MODE_PRIVATE);
        // A missing "screenId" reads as 0, so such screens share the list stored under "0".
        key = String.valueOf(getArguments().getInt("screenId"));
        try {
            // A first visit reads "[]"; stored text that is not a JSON array falls back to an
            // empty list, which the next save overwrites.
            items = new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            items = new JSONArray();
        }

        final EditText input = (EditText) view.findViewById(R.id.todo_input);
        view.findViewById(R.id.todo_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming adds nothing and saves nothing.
                String text = input.getText().toString().trim();
                if (text.isEmpty())
                    return;
                try {
                    // put on a JSONArray appends, so new items go to the end of the list.
                    items.put(new JSONObject().put("text", text).put("done", false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                input.setText("");
                save();
            }
        });

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length();
            }

            @Override
            public Object getItem(int position) {
                return items.optJSONObject(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View row, ViewGroup parent) {
                if (row == null)
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_item, parent, false);
                final JSONObject item = items.optJSONObject(position);
                CheckBox check = (CheckBox) row.findViewById(R.id.todo_check);
                // The old listener is removed before setChecked; otherwise restoring a recycled
                // row's box would fire the listener of the item that row showed before and save
                // that item's state.
                check.setOnCheckedChangeListener(null);
                check.setText(item.optString("text"));
                check.setChecked(item.optBoolean("done"));
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean done) {
                        try {
                            // This object is the one held in items, so changing it here changes
                            // the array that save writes.
                            item.put("done", done);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        save();
                    }
                });
                ((Button) row.findViewById(R.id.todo_delete)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when the row was bound; save calls
                        // notifyDataSetChanged, which rebinds the visible rows so later deletes
                        // use the new positions.
                        items.remove(position);
                        save();
                    }
                });
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.todo_list)).setAdapter(adapter);
        return view;
    }

    /**
     * Writes before refreshing, so the stored list matches what is drawn; commit returns only
     * after the write finishes.
     */
    private void save() {
        prefs.edit().putString(key, items.toString()).commit();
        adapter.notifyDataSetChanged();
    }
}
