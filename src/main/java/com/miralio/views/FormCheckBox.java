/*
 * Builds a check box row and keeps its state in a caller-owned name-value list that is shared with
 * the other rows. The constructor adds one entry for its id, and the change listener finds that
 * entry again by rebuilding the key from the view id, then replaces it with getValue() on each
 * toggle. After construction the row only replaces entries and never adds or removes any.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form row with a titled CheckBox. Its state is stored as "YES" or "NO" under "id_<n>" in
 * nameValue. A check box is never mandatory.
 */
public class FormCheckBox extends FormWidget {

    protected CheckBox _checkbox;

    private List<NameValuePair> nameValue;

    public FormCheckBox(Context context, String property, Drawable backImage,
                        Typeface typeface, int color, int size, int height, List<NameValuePair> nameValue, JSONObject jObject,
                        AveActivity act)
            throws JSONException {
        super(context, property, backImage, height, act,"check");
        this.nameValue = nameValue;
        String id = jObject.getString("id");

        // The id must look like "<prefix>_<number>"; for "id_12" the view id becomes 12. An id
        // without an underscore throws ArrayIndexOutOfBoundsException, and a non-numeric suffix
        // throws NumberFormatException.
        int checkId = Integer.parseInt(id.split("_")[1]);
        nameValue.add(new BasicNameValuePair(id,"NO"));

        _checkbox = new CheckBox(context);
        _checkbox.setId(checkId);
        _checkbox.setText(property);
        _checkbox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        _checkbox.setTypeface(typeface);
        _checkbox.setTextColor(color);
        _checkbox.setTextSize(size);
        _checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key is rebuilt as "id_" plus the view id, so the JSON id must use the prefix
                // "id" for this lookup to find the entry added in the constructor.
                String itemId  = "id_"+String.valueOf(_checkbox.getId());
                for (int i=0; i<FormCheckBox.this.nameValue.size(); i++){
                    // Every entry with that key is replaced, so duplicate keys in the list all
                    // take the new value.
                    if (FormCheckBox.this.nameValue.get(i).getName().equals(itemId))
                        FormCheckBox.this.nameValue.set(i,new BasicNameValuePair(itemId,getValue()));
                }
            }
        });

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_checkbox);
    }

    @Override
    public String getValue() {
        return _checkbox.isChecked() ? "YES" : "NO";
    }

    /**
     * setChecked fires the change listener only when the state actually changes, and that listener
     * is what updates nameValue.
     */
    @Override
    public void setValue(String jsonValue) {
        // Only "YES" checks the box; "null" or anything else clears it.
        _checkbox.setChecked("YES".equals(jsonValue));
    }
}
