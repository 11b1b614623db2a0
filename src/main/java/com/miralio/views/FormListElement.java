/*
 * Builds a row with a title and one view taken from an adapter chosen by type, and handles taps on
 * that view by the same type. Phone and email taps are handed to the system through dial and mail
 * intents. Any other type is treated as a map: its screen JSON is fetched through act.jParser on a
 * background thread before the map activity starts. getValue returns the raw value passed in.
 */
package com.miralio.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.activities.aveMapView;
import com.miralio.adapters.EmailAdapter;
import com.miralio.adapters.MapAdapter;
import com.miralio.adapters.PhoneAdapter;
import com.miralio.layouts.Forms;
import com.miralio.widget.FormWidget;

import org.json.JSONObject;

/**
 * Form row for a phone number, an email address or a map link, shown through PhoneAdapter,
 * EmailAdapter or MapAdapter. Tapping it dials the number, writes a mail to the address, or opens
 * map screen screenID. It sends nothing.
 */
public class FormListElement extends FormWidget {

    protected TextView _label;
    protected View _row;
    protected String _value;

    public FormListElement(final Context context, String property, final String type, final String value, Drawable backImage,
                           Typeface typeface, int color, int size, int height, final int screenID, final AveActivity act) {
        super(context, property, backImage, height, act,type);
        _value = value;

        _label = new TextView(context);
        _label.setText(property);
        _label.setLayoutParams(Forms.defaultLayoutParams);
        _label.setTypeface(typeface);
        _label.setTextColor(color);
        _label.setTextSize(size);

        BaseAdapter adapter;
        // Any type other than phone or email, including an unknown one, gets the map adapter and
        // the map tap behaviour.
        if (type.equals(Forms.Ave_Type_Phone))
            adapter = new PhoneAdapter(context, value, typeface, color, size);
        else if (type.equals(Forms.Ave_Type_Email))
            adapter = new EmailAdapter(context, value, typeface, color, size);
        else
            adapter = new MapAdapter(context, value, typeface, color, size);
        // Only position 0 of the adapter is drawn, as a standalone view with no list around it.
        // _layout is given as the parent for layout parameters, and the view is added to it below.
        _row = adapter.getView(0, null, _layout);
        _row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals(Forms.Ave_Type_Phone)) {
                    // ACTION_DIAL only fills in the dialer; no call is placed unless the user
                    // places it.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
                } else if (type.equals(Forms.Ave_Type_Email)) {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
                } else {
                    // The map screen's JSON may come from the server, so it is looked up off the
                    // UI thread.
                    new Thread(new Runnable() {
                        public void run() {
                            // The current connection state is passed to the lookup. A null result
                            // ends the tap silently, with no message and no map.
                            JSONObject jObj = act.jParser.getJSONFromLocalByID(context, String.valueOf(screenID), true, act.networkHelper.isConnected(), false);
                            if (jObj == null)
                                return;
                            Intent intent = new Intent(context, aveMapView.class);
                            intent.putExtra("screenId", screenID);
                            intent.putExtra("jObj", jObj.toString());
                            context.startActivity(intent);
                        }
                    }).start();
                }
            }
        });

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_label);
        _layout.addView(_row);
    }

    @Override
    public String getValue() {
        return _value;
    }
}
