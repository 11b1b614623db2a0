/*
 * Builds one form row with an HTML label and a read-only text field that opens a 24-hour
 * TimePickerDialog when tapped. The picked time is recorded as zero-padded "HH:mm" text in the
 * caller's nameValue list. The constructor seeds an empty entry under the JSON id; for a mandatory
 * field it also adds an empty mandatoryValue entry and an asterisk on the label. timeSetListener
 * fills the field and overwrites those entries, and setValue can clear them, both finding them by
 * the key "id_" plus the field's view id. The hour and min fields carry the dialog's starting time
 * from one opening to the next.
 */
package com.miralio.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.widget.FormWidget;

import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTime extends FormWidget {

    protected EditText	_input;
    protected TextView	_label;
    protected TimePicker _time;

    /**
     * Static, so all instances share them and each construction overwrites them.
     */
    protected static String	id;
    protected static String	val;

    private List<NameValuePair> nameValue,mandatoryValue;
    private int index;

    public FormTime(Context context, String property, Drawable backImage,
                    Typeface typeface, int color, int size, int height, String mandatory, List<NameValuePair> nameValue, JSONObject jObject, List<NameValuePair> mandatoryValue,
                    AveActivity act)
            throws JSONException {
        super(context, property, backImage, height, act,"time");
        this.nameValue = nameValue;
        this.mandatoryValue = mandatoryValue;
        id = jObject.getString("id");
        val = jObject.getString("value");
        index = nameValue.size() + 1;

        // The first dialog opens at the device's current time; later openings reuse the last
        // picked time.
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);

        // The id needs an integer after its first underscore, as in "id_7", or parsing throws; the
        // "id_" plus view id key matches the seeded entry only for ids written that way.
        int timeId = Integer.parseInt(id.split("_")[1]);
        try {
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

        _label = new TextView(context);
        _label.setText(Html.fromHtml(labelTitle));
        _label.setLayoutParams(Forms.defaultLayoutParams);
        _label.setTypeface(typeface);
        _label.setTextColor(color);
        _label.setTextSize(size);

        _input = new EditText(context);
        _input.setId(timeId);
        // No keyboard input and no focus, so a tap reaches the click listener and the value can
        // come only from the dialog.
        _input.setInputType(InputType.TYPE_NULL);
        _input.setFocusable(false);
        _input.setLayoutParams(params);
        _input.setTypeface(typeface);
        _input.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_time_spinner));
        _input.setTextSize(size);
        _input.setTextColor(Color.BLACK);
        _input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects 24-hour mode, which matches the HH:mm text written in onTimeSet.
                new TimePickerDialog(context, timeSetListener, hour, min, true).show();
            }
        });
        _input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_label);
        _layout.addView(_input);
    }

    /**
     * These hold 0 until the constructor sets them to the current time; onTimeSet then keeps them
     * at the last pick.
     */
    int hour,min;
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            min = minute;
            // Pads single digits, so 9 and 5 give "09:05" and 14 and 30 give "14:30".
            _input.setText(new StringBuilder().append(hour < 10? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min).toString());

            String itemId  = "id_"+String.valueOf(_input.getId());
            boolean exist = false;
            boolean isMandatory = false;
            int manId = 0;

            // If several mandatory entries share the key, the index of the last one is used.
            for (int i = 0; i < mandatoryValue.size(); i++){
                if (mandatoryValue.get(i).getName().equals(itemId)){
                    isMandatory = true;
                    manId = i;
                }
            }
            // Each entry with the key is overwritten with the same text shown in the field; a new
            // one is appended only when none matches.
            for (int i=0; i<nameValue.size(); i++){

                if (nameValue.get(i).getName().equals(itemId)){
                    nameValue.set(i,new BasicNameValuePair(itemId,new StringBuilder().append(hour < 10? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min).toString()));
                    if (isMandatory){
                        mandatoryValue.set(manId,new BasicNameValuePair(itemId,new StringBuilder().append(hour < 10? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min).toString()));
                    }
                    exist = true;
                }
            }
            if (!exist) {
                nameValue.add(new BasicNameValuePair(itemId,new StringBuilder().append(hour < 10? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min).toString()));
                if (isMandatory){
                    mandatoryValue.set(manId,new BasicNameValuePair(itemId,new StringBuilder().append(hour < 10? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min).toString()));
                }

            }
        }
    };

    @Override
    public String getValue() {
        // Returns an empty string; the time is reported only through the nameValue list.
        return "";
    }

    @Override
    public void setValue(String jsonValue) {
        // Acts only on the literal text "null": the field and its entries are cleared, while hour
        // and min keep the last pick for the next dialog. Any other string leaves everything
        // unchanged, and a null argument throws NullPointerException.
        if (jsonValue.equals(null) || jsonValue.equals("null")) {
            _input.setText("");
            String itemId  = "id_"+String.valueOf(_input.getId());
            boolean exist = false;
            boolean isMandatory = false;
            int manId = 0;
            for (int i = 0; i < mandatoryValue.size(); i++){
                if (mandatoryValue.get(i).getName().equals(itemId)){
                    isMandatory = true;
                    manId = i;
                }
            }
            for (int i=0; i<nameValue.size(); i++){
                if (nameValue.get(i).getName().equals(itemId)){
                    nameValue.set(i,new BasicNameValuePair(itemId,""));
                    if (isMandatory){
                        mandatoryValue.set(manId,new BasicNameValuePair(itemId,""));
                    }
                    exist = true;
                }
            }
            if (!exist) {
                nameValue.add(new BasicNameValuePair(itemId, ""));
                if (isMandatory){
                    mandatoryValue.set(manId,new BasicNameValuePair(itemId,""));
                }
            }

        }
    }
}
