package com.miralio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;

import java.util.ArrayList;

/**
 * Base of every form row. Subclasses add their views to _layout, which shows the table cell
 * background and is at least one table row high; Forms stacks getView() of each widget.
 */
public abstract class FormWidget {

    protected LinearLayout _layout;
    protected String _property;
    protected String _type;
    protected int _priority;
    protected AveActivity _activity;
    protected Forms.FormWidgetToggleHandler _handler;

    /**
     * The height is only a minimum, so the row grows with whatever a subclass adds. backImage may
     * be null, and then the layout keeps its default background.
     */
    public FormWidget(Context context, String property, Drawable backImage, int height, AveActivity act, String type) {
        _property = property;
        _type = type;
        _activity = act;

        _layout = new LinearLayout(context);
        _layout.setLayoutParams(Forms.defaultLayoutParams);
        _layout.setOrientation(LinearLayout.VERTICAL);
        // This keeps an empty widget at least one row high in the stacked form.
        _layout.setMinimumHeight(height);
        // The send button passes no background.
        if (backImage != null)
            _layout.setBackgroundDrawable(backImage);
    }

    public LinearLayout getView() {
        return _layout;
    }

    public String getPropertyName() {
        return _property;
    }

    public int getPriority() {
        return _priority;
    }

    public void setPriority(int priority) {
        _priority = priority;
    }

    public void setVisibility(int value) {
        _layout.setVisibility(value);
    }

    /**
     * Widgets without a value return an empty string and ignore setValue, so Forms can read and
     * write every widget alike.
     */
    public String getValue() {
        return "";
    }

    public void setValue(String value) {
    }

    public void setToggleHandler(Forms.FormWidgetToggleHandler handler) {
        _handler = handler;
    }

    /**
     * Names of the widgets to show or hide for the current value. No form item of this app
     * carries toggles, so both lists are empty.
     */
    public ArrayList<String> getToggledOn() {
        // Each call returns a new list, so a caller that adds to it changes no other caller's
        // list.
        return new ArrayList<String>();
    }

    public ArrayList<String> getToggledOff() {
        return new ArrayList<String>();
    }
}
