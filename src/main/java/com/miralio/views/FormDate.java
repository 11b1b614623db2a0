package com.miralio.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Form row where a read-only EditText opens a DatePickerDialog. The picked date is stored as
 * "dd/MM/yyyy" under "id_<n>" in nameValue, and in mandatoryValue when the field is mandatory.
 */
public class FormDate extends FormWidget {

    protected EditText	_input;
    protected TextView	_label;

    private List<NameValuePair> nameValue,mandatoryValue;
    /**
     * Today's date at first, then the last picked date; the dialog reopens at it.
     */
    int year,month,day;

    public FormDate(final Context context, String property, Drawable backImage,
                    Typeface typeface, int color, int size, int height, String mandatory, List<NameValuePair> nameValue, JSONObject jObject, List<NameValuePair> mandatoryValue,
                    AveActivity act)
            throws JSONException {
        super(context, property, backImage, height, act,"date");
        this.nameValue = nameValue;
        this.mandatoryValue = mandatoryValue;
        String id = jObject.getString("id");

        // The dialog starts at today until the user picks a date, then at the last picked one.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // The same "<prefix>_<number>" rule as the other rows. store() rebuilds the key as "id_" +
        // number, so the prefix must be "id".
        int dateId = Integer.parseInt(id.split("_")[1]);
        // Empty until a date is picked, so an unpicked mandatory date stays empty.
        nameValue.add(new BasicNameValuePair(id,""));
        String labelTitle = property;
        // Only the exact text "YES" makes the field mandatory. A null mandatory throws here.
        if (mandatory.equals("YES")){
            mandatoryValue.add(new BasicNameValuePair(id,""));
            // The asterisk is HTML markup, turned into styled text by Html.fromHtml below.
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
        _input.setId(dateId);
        // The text can only be set through the dialog.
        _input.setInputType(InputType.TYPE_NULL);
        // Without focus no keyboard opens, and the tap reaches the click listener.
        _input.setFocusable(false);
        _input.setLayoutParams(params);
        _input.setTypeface(typeface);
        _input.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_time_spinner));
        _input.setTextSize(size);
        _input.setTextColor(Color.BLACK);
        _input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, dateSetListener, year, month, day).show();
            }
        });

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_label);
        _layout.addView(_input);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * click handler uses it.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int y, int m, int d) {
            year = y;
            month = m;
            day = d;
            // Zero-padded, month counted from 1: 5 March 2016 becomes "05/03/2016".
            String date = new StringBuilder().append(day < 10 ? "0" + day : day).append("/").append(month < 9 ? "0" + (month + 1) : month + 1).append("/").append(year).toString();
            _input.setText(date);
            // The text is not watched here, unlike in FormEditText, so the lists must be updated
            // explicitly.
            store(date);
        }
    };

    /**
     * Writes the date under this row's key in nameValue, and in mandatoryValue when it is there.
     */
    private void store(String date) {
        // The key is rebuilt from the view id set in the constructor.
        String itemId  = "id_"+String.valueOf(_input.getId());
        for (int i = 0; i < mandatoryValue.size(); i++){
            if (mandatoryValue.get(i).getName().equals(itemId))
                mandatoryValue.set(i,new BasicNameValuePair(itemId,date));
        }
        for (int i=0; i<nameValue.size(); i++){
            if (nameValue.get(i).getName().equals(itemId))
                nameValue.set(i,new BasicNameValuePair(itemId,date));
        }
    }

    @Override
    public String getValue() {
        // Always empty, as in FormTime; the date travels through nameValue.
        return "";
    }

    @Override
    public void setValue(String jsonValue) {
        // As in FormTime, only the literal "null" clears the text and the stored values.
        if (jsonValue.equals("null")) {
            _input.setText("");
            store("");
        }
    }
}
