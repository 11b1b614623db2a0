/*
 * Two static helpers for talking to the server. register forwards session-start data to
 * AveActivity.PostSession, and post sends a map as a URL-encoded form and reports failure only by
 * throwing. Neither keeps state between calls.
 */
package com.miralio.util;

import android.content.Context;

import com.miralio.activities.AveActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class ServerUtilities {

    /**
     * Reports a session start to the server; the same values as AveActivity.PostSession, which sends them.
     */
    public static void register(Context context, String accountName, String udid, String osVersion, String appVersion,
                                String locale, String latitude, String longitude, String device, String regId, String url) {
        // A null regId becomes "", so PostSession always receives a non-null id.
        AveActivity.PostSession(context, accountName, udid, osVersion, appVersion, locale, latitude, longitude, device,
                regId == null ? "" : regId, url);
    }

    /**
     * Posts params as an url-encoded form; throws when the server can't be reached or doesn't answer 200.
     */
    public static void post(String endpoint, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            // Only values are encoded; keys go in as given, and String.valueOf turns a null value
            // into "null". For example, {a="1 2", b="x"} gives "a=1+2&b=x", in the map's iteration
            // order.
            body.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), Constants.MiraLio_Preferences_CharSet));
        }
        byte[] bytes = body.toString().getBytes(Constants.MiraLio_Preferences_CharSet);
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The body is streamed without buffering, so the declared length must match the bytes
            // written exactly.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            conn.disconnect();
        }
    }
}
