/*
 * Presents a single phone number as the only row of a list, inflating form_phone and styling its
 * text with the font, color and size given at construction. The constructor saves the number and
 * styling, and getView copies them into the text view each time the row is requested. Because the
 * styling fields are static, the last constructed instance decides the look for every instance.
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

public class PhoneAdapter extends BaseAdapter {
    public String number;
    private Activity activity;
    public static Typeface tableFont;
    public static int fontColor, fontSize;
    private LayoutInflater inflater = null;
    public Context context;
    public MiraLioApplication app = new MiraLioApplication();

    /**
     * The context is used at once to obtain the inflater, so it must not be null.
     */
    public PhoneAdapter(Context context, String number, Typeface tabFont,int fontColor, int fontSize) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.number = number;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        tableFont = tabFont;
    }

    @Override
    public int getCount() {

        // A constant count of one limits getView to position 0.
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

        // Reuses the list's recycled row if there is one, and otherwise inflates form_phone
        // without attaching it to a parent.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.form_phone, null);

        TextView phone = (TextView) vi.findViewById(R.id.phone_number);
        // Every call rewrites the text and styling, so a reused row reflects the current number
        // and the shared static style.
        phone.setText(number);
        phone.setTypeface(tableFont);
        phone.setTextColor(fontColor);
        phone.setTextSize(fontSize);

        return vi;
    }
}
