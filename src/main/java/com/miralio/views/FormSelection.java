/*
 * Builds one form row with an HTML label and a Spinner that starts with a blank placeholder
 * followed by the given options, and records the chosen option text in the caller's nameValue list
 * under the JSON id. For a mandatory field it also adds an entry to mandatoryValue and appends an
 * asterisk to the label. A listener attached when the view's posted runnable runs updates both
 * lists on each selection, then forwards the selection to SelectionHandler, which notifies the
 * toggle handler. getValue and setValue work through the option-to-index map instead, so the
 * stored text and the returned value differ.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.widget.FormWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FormSelection extends FormWidget {

    protected Spinner   _spinner;
    protected TextView  _label;
    protected String[]  _options;

    protected Map<String, String>	_propmap;
    protected ArrayAdapter<String>	_adapter;

    /**
     * Static, so all instances share them and each construction overwrites them.
     */
    protected static String	id;
    protected static String	val;

    private int countItems = 0;
    private boolean init = true;
    private List<NameValuePair> nameValue;
    private int index;

    public FormSelection(Context context, String property,
                         String[] options, Drawable backImage, Typeface typeface,
                         int color, int size, int height, String mandatory, List<NameValuePair> nameValue, JSONObject jObject, final List<NameValuePair> mandatoryValue,
                         AveActivity act)
            throws JSONException {
        super(context, property, backImage, height, act,"selection");


        this.nameValue = nameValue;
        id = jObject.getString("id");
        val = jObject.getString("value");
        index = nameValue.size() + 1;
        countItems++;

        // The id needs an integer after its first underscore, as in "id_7", or parsing throws; the
        // listener's key "id_" plus this number matches the entry below only for ids written that
        // way.
        int spinnerId = Integer.parseInt(id.split("_")[1]);
        try {
            // Seeded with an empty value until the listener stores a choice.
            nameValue.add(new BasicNameValuePair(jObject.getString("id"),""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String labelTitle = property;
        if (mandatory.equals("YES")){
            mandatoryValue.add(new BasicNameValuePair(jObject.getString("id"),""));
            labelTitle += "<font color="+context.getString(R.string.mandatory_color)+">*</font>";
        }

        LinearLayout.LayoutParams params	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        _options	= options;

        _label	= new TextView(context);
        _label.setText(Html.fromHtml(labelTitle));
        _label.setLayoutParams(Forms.defaultLayoutParams);
        _label.setTypeface(typeface);
        _label.setTextColor(color);
        _label.setTextSize(size);

        _spinner	= new Spinner(context);
        _spinner.setId(spinnerId);
        _spinner.setLayoutParams(params);

        _propmap	= new HashMap<String, String>();
        _adapter	= new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);

        _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The placeholder " " sits at position 0, so option i lands at adapter position i + 1.
        _adapter.add(" ");

        _spinner.setAdapter(_adapter);
        _spinner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_spinner));
        // Starts on the placeholder without animation.
        _spinner.setSelection(0, false);
        // The listener is attached only when this runnable runs from the view's message queue,
        // which happens after the constructor has returned.
        _spinner.post(new Runnable() {
            public void run() {
                final String id = FormSelection.id;
                _spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view, int pos, long itemId) {
                        // Uses the same "id_" plus view id key as the constructor entry; choosing
                        // the placeholder stores " ".
                        String spinId  = "id_"+String.valueOf(_spinner.getId());
                        boolean exist = false;
                        boolean isMandatory = false;
                        int manId = 0;
                        for (int i = 0; i < mandatoryValue.size(); i++){
                            if (mandatoryValue.get(i).getName().equals(spinId)){
                                isMandatory = true;
                                manId = i;
                            }
                        }
                        for (int i=0; i<nameValue.size(); i++){
                            if (nameValue.get(i).getName().equals(spinId)){
                                // Stores the visible option text, not the index that getValue
                                // returns.
                                nameValue.set(i,new BasicNameValuePair(spinId,_adapter.getItem(pos)));
                                if (isMandatory){
                                    mandatoryValue.set(manId,new BasicNameValuePair(spinId,_adapter.getItem(pos)));
                                }
                                exist = true;
                            }
                        }
                        if (!exist) {
                            nameValue.add(new BasicNameValuePair(spinId, _adapter.getItem(pos)));
                            if (isMandatory){
                                mandatoryValue.set(manId,new BasicNameValuePair(spinId,_adapter.getItem(pos)));
                            }
                        }
                        ((TextView) arg0.getChildAt(0))
                                .setTextColor(Color.BLACK);
                        // Forwarded only after both lists have been updated.
                        new SelectionHandler(FormSelection.this).onItemSelected(arg0, view, pos, itemId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        });

        // If options is null, the NullPointerException is swallowed and only the placeholder
        // remains.
        try {
            for (int i = 0; i < options.length; i ++) {
                String name	= Integer.toString(i);
                String p	= options[i];

                _adapter.add(p);
                // Maps option text to its 0-based index in options. With options {"A","B"}, the
                // adapter holds " ", "A", "B" and the map holds A to "0" and B to "1"; a repeated
                // text keeps its last index.
                _propmap.put(p, name);
            }
        }
        catch (Exception e) {
        }

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_label);
        _layout.addView(_spinner);
    }

    @Override
    public String getValue() {
        // Looks up the selected text in the map, so position 2 in the example above returns "1",
        // while the placeholder is not a key and yields null.
        return _propmap.get(_adapter.getItem(_spinner.getSelectedItemPosition()));
    }

    @Override
    public void setValue(String jsonValue) {
        try {
                // Empty or "null" resets to the placeholder. The loop then selects the first
                // adapter position whose text equals jsonValue exactly. Any exception, such as one
                // from a null argument or null options, is caught and passed to Log.i.
                if (jsonValue.isEmpty() || jsonValue.equals(null) || jsonValue.equals("null")) {
                    _spinner.setSelection(0);
                }

                for (String name: _options) {
                    if (name.equals(jsonValue)){
                        String item = name;
                        _spinner.setSelection(_adapter.getPosition(item));
                    }
                }

        }
        catch (Exception e)
        {
            Log.i("Lykaion", e.getMessage());
        }
    }

    @Override
    public void setToggleHandler(Forms.FormWidgetToggleHandler handler) {
        super.setToggleHandler(handler);

        // The listener set in the posted runnable stores the value and then hands the selection
        // to SelectionHandler, whether this runs before or after that post.
    }

    /**
     * Bridges spinner selections to the toggle handler inherited from FormWidget, calling toggle
     * with the owning widget only when a handler has been set.
     */
    class SelectionHandler implements AdapterView.OnItemSelectedListener {

        protected FormWidget _widget;

        public SelectionHandler(FormWidget widget) {
            _widget	= widget;
        }

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            if (_handler != null) {
                _handler.toggle(_widget);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }
}
