/*
 * Sends the screen's localized "contentText" as plain text through a system chooser titled with
 * its localized "title". It then finishes at once, even after a logged JSON error, so no empty
 * screen stays open.
 */
package com.miralio.activities;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share screen: offers its localized contentText to the system's share chooser, then closes.
 */
public class aveShareView extends AveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject shareObj = new JSONObject(getIntent().getStringExtra("jObj"));
            Intent sendIntent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, getLocalizedTitle(context, shareObj.getString("contentText")))
                    .setType("text/plain");
            // optString gives an empty title when "title" is absent, whereas a missing
            // "contentText" throws and skips sharing.
            startActivity(Intent.createChooser(sendIntent, getLocalizedTitle(context, shareObj.optString("title"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
