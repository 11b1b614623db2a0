/*
 * Builds a full-width button row whose tap sends the form off the UI thread and shows the outcome
 * as a long toast. The click starts a new thread that calls Forms.sendForm, then returns through
 * act.runOnUiThread, because the toast must be shown on the UI thread. getMessage turns the result
 * code into a string resource.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.widget.FormWidget;

/**
 * The Send row. Sends the form with Forms.sendForm off the UI thread, then tells its result:
 * 0 no connection, 1 sent, 2 a mandatory field is empty, 3 sending failed.
 */
public class FormButton extends FormWidget {

    protected Button _button;

    public FormButton(final Context context, String property, Drawable backImage,
                      Typeface typeface, int color, int size, int height, final AveActivity act) {
        super(context, property, backImage, height, act,"send");

        // The button text comes from a string resource, not from property.
        _button = new Button(context);
        _button.setText(R.string.form_send);
        _button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        _button.setTypeface(typeface);
        _button.setTextSize(size);
        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        // Runs on the background thread, so the network work in sendForm does not
                        // block the UI thread.
                        final int result = Forms.sendForm();
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, getMessage(result), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).start();
            }
        });

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_button);
    }

    /**
     * Any code outside 0 to 2, such as 3 or an unexpected 7, falls through to the generic
     * try-again message.
     */
    private static int getMessage(int result) {
        switch (result) {
            case 0: return R.string.please_check_your_internet_connection;
            case 1: return R.string.form_sent;
            case 2: return R.string.form_mandatory_empty;
            default: return R.string.there_is_problem_try_again;
        }
    }
}
