package com.miralio.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenHelper {

    private Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    /**
     * A colour of the server's JSON: {"red":0-255,"green":0-255,"blue":0-255,"alpha":0-255}; alpha defaults to opaque.
     */
    public int setColorUnselected(JSONObject colour) throws JSONException {
        // red, green and blue are required, and a missing one throws. Only alpha has a default.
        return Color.argb(colour.optInt("alpha", 255), colour.getInt("red"), colour.getInt("green"), colour.getInt("blue"));
    }

    /**
     * The font named by the JSON, from assets/fonts (NAME, NAME.ttf or NAME.otf); the default font when the app has none.
     */
    public Typeface getFontFromAsset(String name) {
        // For example, "Roboto" tries fonts/Roboto, then fonts/Roboto.ttf, then fonts/Roboto.otf.
        // createFromAsset throws when the file is absent.
        for (String file : new String[]{name, name + ".ttf", name + ".otf"}) {
            try {
                return Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
            } catch (RuntimeException e) {
                // not under this name
            }
        }
        return Typeface.DEFAULT;
    }
}
