/*
 * Builds a labelled multi-line text row and mirrors its text into two caller-owned lists:
 * nameValue, which holds every field, and mandatoryValue, which holds only mandatory ones. The
 * constructor adds an empty entry to each list that applies. A TextWatcher then calls store after
 * every edit, and store replaces the matching entries. setValue goes through the same watcher, so
 * a default text set from the JSON reaches both lists too.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form row with a label and a text area of "lineCount" lines. The typed text is stored under
 * "id_<n>" in nameValue, and in mandatoryValue when the field is mandatory.
 */
public class FormEditText extends FormWidget {

    protected EditText _input;
    protected TextView _label;

    private List<NameValuePair> nameValue,mandatoryValue;

    public FormEditText(Context context, String property, Drawable backImage,
                        Typeface typeface, int color, int size, int height, String mandatory, List<NameValuePair> nameValue, JSONObject jObject, List<NameValuePair> mandatoryValue,
                        AveActivity act)
            throws JSONException {
        super(context, property, backImage, height, act,"text");
        this.nameValue = nameValue;
        this.mandatoryValue = mandatoryValue;
        String id = jObject.getString("id");

        // The id must look like "<prefix>_<number>", as in the other form rows.
        int textId = Integer.parseInt(id.split("_")[1]);
        // For "id_7" the view id is 7, and the entry starts as ("id_7", "").
        nameValue.add(new BasicNameValuePair(id,""));
        String labelTitle = property;
        // Only the exact string "YES" makes the field mandatory; "yes" or "" do not, and a null
        // mandatory throws NullPointerException.
        if (mandatory.equals("YES")){
            mandatoryValue.add(new BasicNameValuePair(id,""));
            // The label is parsed as HTML so the asterisk can take its colour from the
            // mandatory_color resource.
            labelTitle += "<font color="+context.getString(R.string.mandatory_color)+">*</font>";
        }

        LinearLayout.LayoutParams params	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        _label = new TextView(context);
        _label.setText(Html.fromHtml(labelTitle));
        _label.setLayoutParams(Forms.defaultLayoutParams);
        _label.setTypeface(typeface);
        _label.setTextColor(color);
        _label.setTextSize(size);

        _input = new EditText(context);
        _input.setId(textId);
        _input.setLayoutParams(params);
        _input.setTypeface(typeface);
        _input.setTextSize(size);
        _input.setTextColor(Color.BLACK);
        _input.setGravity(Gravity.TOP);
        // The line count arrives from the JSON as a string. A missing key throws JSONException and
        // a non-number throws NumberFormatException, in both cases before the row's views are
        // added.
        _input.setLines(Integer.parseInt(jObject.getString(Forms.Ave_Line_Count)));
        _input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged is used, so each keystroke or setText stores the whole
                // current text.
                store(s.toString());
            }
        });

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_label);
        _layout.addView(_input);
    }

    /**
     * Writes the text under this row's key in nameValue, and in mandatoryValue when it is there.
     */
    private void store(String text) {
        // As in FormCheckBox, the key is rebuilt from the view id, so the JSON id must use the
        // "id" prefix for the entries to be found.
        String itemId  = "id_"+String.valueOf(_input.getId());
        // A row that is not mandatory has no entry in mandatoryValue, so this loop changes nothing
        // for it.
        for (int i = 0; i < mandatoryValue.size(); i++){
            if (mandatoryValue.get(i).getName().equals(itemId))
                mandatoryValue.set(i,new BasicNameValuePair(itemId,text));
        }
        for (int i=0; i<nameValue.size(); i++){
            if (nameValue.get(i).getName().equals(itemId))
                nameValue.set(i,new BasicNameValuePair(itemId,text));
        }
    }

    @Override
    public String getValue() {
        return _input.getText().toString();
    }

    @Override
    public void setValue(String jsonValue) {
        // "null" means no default text; the text watcher stores what is set.
        if (jsonValue == null || jsonValue.equals("null"))
            jsonValue = "";
        _input.setText(jsonValue);
    }
}
