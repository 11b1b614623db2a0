/*
 * Builds one form row with an HTML label and a whole-star RatingBar, and keeps the chosen star
 * count in the caller's nameValue list so the form can be submitted from that list. The
 * constructor appends an entry keyed by the JSON id with value "0". For a mandatory field it also
 * adds an entry with an empty value to mandatoryValue and puts an asterisk on the label. The
 * rating listener and setValue both find those entries by rebuilding the key as "id_" plus the
 * bar's view id, then overwrite them in place, so both lists are shared state owned by the caller.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FormRating extends FormWidget {

    protected RatingBar	_ratingbar;
    protected TextView	_text;
    protected LinearLayout
            _innerLayout;
    protected FrameLayout
            _fLayout;
    protected ImageView
            _backImg;

    /**
     * Static, so all instances share them and each construction overwrites them with the latest
     * JSON object's id and value.
     */
    protected static String	id;
    protected static String	val;

    private List<NameValuePair> nameValue,mandatoryValue;
    private int index;

    public FormRating(Context context, String property, int numOfStars, Drawable backImage, Typeface typeface, int color, int size, int height, String mandatory, List<NameValuePair> nameValue, JSONObject jObject,List<NameValuePair> mandatoryValue, AveActivity act) throws JSONException {
        super(context, property, backImage, height, act,"rating");
        this.nameValue = nameValue;
        this.mandatoryValue = mandatoryValue;
        // Both keys must be present, or getString throws JSONException out of the constructor.
        id = jObject.getString("id");
        val = jObject.getString("value");
        index = nameValue.size() + 1;

        // The id must have an integer after its first underscore, as in "id_7", which gives view
        // id 7, or parsing throws. The listener rebuilds its key as "id_" plus this number, so it
        // matches the entry added below only when the JSON id is written exactly that way.
        int ratId = Integer.parseInt(id.split("_")[1]);
        try {
            // Seeded with "0" so a bar the user never touches still reports a rating.
            nameValue.add(new BasicNameValuePair(jObject.getString("id"), "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String labelTitle = property;
        // Only the exact string "YES" marks the field mandatory; its mandatoryValue entry starts
        // empty and is filled by the listener.
        if (mandatory.equals("YES")){
            mandatoryValue.add(new BasicNameValuePair(jObject.getString("id"), ""));
            labelTitle += "<font color="+context.getString(R.string.mandatory_color)+">*</font>";
        }

        ((BitmapDrawable) backImage).getBitmap();

        LinearLayout.LayoutParams params	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        _ratingbar	= new RatingBar(context, null, android.R.attr.ratingBarStyle);
        _ratingbar.setId(ratId);
        _ratingbar.setNumStars(numOfStars);
        // With step 1, user changes land on whole stars, and Math.round below turns a rating of
        // 3.0 into "3".
        _ratingbar.setStepSize(1);
        _ratingbar.setPadding(0, 0, 0, 0);
        _ratingbar.setLayoutParams(params);
        _ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            String itemId  = "id_"+String.valueOf(_ratingbar.getId());

            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                boolean exist = false;
                boolean isMandatory = false;
                int manId = 0;
                // If several mandatory entries share the key, the index of the last one is kept.
                for (int i = 0; i < mandatoryValue.size(); i++){
                    if (mandatoryValue.get(i).getName().equals(itemId)){
                        isMandatory = true;
                        manId = i;
                    }
                }
                // Every nameValue entry with the key is overwritten; a new one is appended only
                // when none matches.
                for (int i=0; i<nameValue.size(); i++){

                    if (nameValue.get(i).getName().equals(itemId)){
                        nameValue.set(i,new BasicNameValuePair(itemId,String.valueOf(Math.round(v))));
                        if (isMandatory){
                            mandatoryValue.set(manId,new BasicNameValuePair(itemId,String.valueOf(Math.round(v))));
                        }
                        exist = true;
                    }
                }
                if (!exist) {
                    nameValue.add(new BasicNameValuePair(itemId,String.valueOf(Math.round(v))));
                    if (isMandatory){
                        mandatoryValue.set(manId,new BasicNameValuePair(itemId,String.valueOf(Math.round(v))));
                    }

                }
            }
        });

        _text	= new TextView(context);
        _text.setText(Html.fromHtml(labelTitle));
        _text.setLayoutParams(params);
        _text.setTypeface(typeface);
        _text.setTextColor(color);
        _text.setTextSize(size);

        _layout.setGravity(Gravity.CENTER_VERTICAL);
        _layout.addView(_text);
        _layout.addView(_ratingbar);
    }

    /**
     * Returns an empty string; the rating is reported only through the nameValue list.
     */
    @Override
    public String getValue() {
        return "";
    }

    @Override
    public void setValue(String jsonValue) {
        // Acts only on the literal text "null": the bar is reset to zero and its entries are set
        // to empty rather than "0". Any other string, including a number, is ignored, and a null
        // argument throws NullPointerException at the first equals call.
        if (jsonValue.equals(null) || jsonValue.equals("null")) {
            String itemId  = "id_"+String.valueOf(_ratingbar.getId());
            _ratingbar.setRating(0);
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
