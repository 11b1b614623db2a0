/*
 * Signs in to the stage preview with an app code. The login button trims the typed code and warns
 * when it is empty. Otherwise the server call and three JSON fetches run in an AsyncTask's
 * background thread. An empty or failed answer yields a null intent, which onPostExecute turns
 * into a wrong-code toast. Otherwise the account name and code are stored in the application, and
 * StageSplashActivity starts with the fetched JSON passed as strings.
 */
package com.miralio.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meditour2016mersin.R;
import com.miralio.helpers.JSONParser;
import com.miralio.util.Constants;

import java.io.IOException;

/**
 * The stage (preview) sign-in: the server answers an app code with its account name (empty when refused); that
 * account's live, intro and nav JSON then start StageSplashActivity.
 */
public class aveStageView extends AveActivity {

    private EditText appCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage_view);
        appCodeText = (EditText) findViewById(R.id.stage_app_code);
        findViewById(R.id.stage_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appCode = appCodeText.getText().toString().trim();
                if (appCode.isEmpty()) {
                    Toast.makeText(context, R.string.stage_enter_app_code, Toast.LENGTH_LONG).show();
                    return;
                }
                new AsyncTask<Void, Void, Intent>() {
                    @Override
                    protected Intent doInBackground(Void... params) {
                        String account = null;
                        try {
                            // execute() blocks until the server answers, which is why this runs in
                            // doInBackground; an IOException leaves account null, which counts as
                            // a refused code.
                            account = JSONParser.getService().loginByAppCode(appCode).execute().body();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Both a null and a blank answer mean the code was refused; nothing is
                        // stored in that case.
                        if (account == null || account.trim().isEmpty())
                            return null;
                        app.setUsername(account);
                        app.setAppCode(appCode);
                        Intent stageSplash = new Intent(aveStageView.this, StageSplashActivity.class);
                        // String.valueOf turns a null fetch result into the text "null", which
                        // StageSplashActivity then fails to parse and treats as absent.
                        stageSplash.putExtra("liveObj", String.valueOf(jParser.getJSONFromUrl(account, context)));
                        stageSplash.putExtra("introObj", String.valueOf(jParser.getJSONFromUrl("aveIntroMessage_" + account, context)));
                        // The nav key is the NAVUrl prefix plus the account name;
                        // StageSplashActivity tells nav from intro by that prefix.
                        stageSplash.putExtra("navObj", String.valueOf(jParser.getJSONFromUrl(Constants.MiraLio_Preferences_NAVUrl + account, context)));
                        return stageSplash;
                    }

                    @Override
                    protected void onPostExecute(Intent stageSplash) {
                        // onPostExecute runs on the main thread, where the toast and startActivity
                        // must happen.
                        if (stageSplash == null)
                            Toast.makeText(context, R.string.stage_wrong_app_code, Toast.LENGTH_LONG).show();
                        else
                            startActivity(stageSplash);
                    }
                }.execute();
            }
        });
    }
}
