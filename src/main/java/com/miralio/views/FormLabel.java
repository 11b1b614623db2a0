/*
 * Builds a read-only row: a bold title above a plain text, both in the given typeface, colour and
 * size and both using Forms.defaultLayoutParams. getValue returns whatever the text view currently
 * shows.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.widget.FormWidget;

/**
 * Read-only form row: the title and, under it, the item's text. It sends nothing.
 */
public class FormLabel extends FormWidget {

    protected TextView _label;
    protected TextView _text;

    public FormLabel(Context context, String property, String text, Drawable backImage,
                     Typeface typeface, int color, int size, int height, AveActivity act) {
        super(context, property, backImage, height, act,"label");

        _label = new TextView(context);
        _label.setText(property);
        _label.setLayoutParams(Forms.defaultLayoutParams);
        // Only the title is bold; the text below keeps the typeface's own style.
        _label.setTypeface(typeface, Typeface.BOLD);
        _label.setTextColor(color);
        _label.setTextSize(size);

        _text = new TextView(context);
        _text.setText(text);
        _text.setLayoutParams(Forms.defaultLayoutParams);
        _text.setTypeface(typeface);
        _text.setTextColor(color);
        _text.setTextSize(size);

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_label);
        _layout.addView(_text);
    }

    @Override
    public String getValue() {
        return _text.getText().toString();
    }
}
