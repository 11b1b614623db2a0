/*
 * Shows one fixed piece of text in a single-row list using the form_map layout, with the font,
 * color and size supplied to the constructor. The constructor captures the text and styling, and
 * getView writes them into the row's text view whenever it is drawn. The typeface, color and size
 * fields are static, so constructing another instance changes them for all existing instances.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;

public class MapAdapter extends BaseAdapter {
    public String msg;
    private Activity activity;
    public static Typeface tableFont;
    public static int fontColor, fontSize;
    private LayoutInflater inflater = null;
    public Context context;
    public MiraLioApplication app = new MiraLioApplication();

    /**
     * Needs a non-null context, since the layout inflater is requested from it immediately.
     */
    public MapAdapter(Context context, String content, Typeface tabFont, int fontColor, int fontSize) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.msg = content;
        this.fontColor = fontColor;
        this.fontSize = fontSize;

        tableFont = tabFont;
    }

    @Override
    public int getCount() {
        // Always one row, which means getView only receives position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and form_map is inflated without a parent only when
        // no recycled row is given.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.form_map, null);

        TextView map = (TextView) vi.findViewById(R.id.map_text);
        // Text and style are set on each call so reused rows show the current message and shared
        // styling.
        map.setText(msg);
        map.setTypeface(tableFont);
        map.setTextColor(fontColor);
        map.setTextSize(fontSize);
        return vi;
    }
}
