/*
 * Supplies a list with exactly one row that shows a single address string in the form_mail layout,
 * styled with the font, color and size passed to the constructor. The constructor stores the text
 * and styling, and getView reads them each time the row is drawn. Font, color and size are static
 * fields, so every instance uses the values of the most recently constructed one.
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

public class EmailAdapter extends BaseAdapter {
    public String address;
    private Activity activity;
    public static Typeface tableFont;
    public static int fontColor, fontSize;
    private LayoutInflater inflater = null;
    public Context context;
    public MiraLioApplication app = new MiraLioApplication();

    /**
     * The context must not be null, because the inflater is fetched from it here.
     */
    public EmailAdapter(Context context, String address, Typeface tabFont,int fontColor, int fontSize) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.address = address;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        tableFont = tabFont;

    }

    @Override
    public int getCount() {
            // Fixed at one, so getView is only asked for position 0.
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

        // Reuses a recycled row when the list passes one, and inflates form_mail, without a
        // parent, only when it does not.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.form_mail, null);


        TextView addr = (TextView) vi.findViewById(R.id.mail_address);

        // Styling is applied again on every call, so a recycled row picks up the current shared
        // static values.
        addr.setText(address);
        addr.setTypeface(tableFont);
        addr.setTextColor(fontColor);
        addr.setTextSize(fontSize);
        return vi;
    }
}
