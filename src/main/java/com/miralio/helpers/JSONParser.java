package com.miralio.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miralio.util.Constants;
import com.miralio.util.MiralioService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Looks the app's JSON up: from the server (MiralioService) when online, else from the copy stored as ID.json.
 */
public class JSONParser {

    /**
     * One Retrofit service is shared by every parser. It is built lazily under the class lock.
     */
    private static MiralioService service;
    private final FileDownloader fileDownloader = new FileDownloader();

    public static synchronized MiralioService getService() {
        if (service == null) {
            // Retrofit asks the converter factories in the order they are added. Scalars must stay
            // first: Gson would otherwise claim String bodies too.
            service = new Retrofit.Builder()
                    .baseUrl(Constants.MiraLio_ServerURL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MiralioService.class);
        }
        return service;
    }

    /**
     * The JSON of id from the server; null when it can't be had.
     */
    public JSONObject getJSONFromUrl(String id, Context context) {
        try {
            // execute() is synchronous and blocks the calling thread until the server answers.
            Response<JsonObject> response = getService().getJSONObject(id).execute();
            if (response.isSuccessful() && response.body() != null) {
                return new JSONObject(response.body().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The tweets of screenName (at most count) from the server; null when they can't be had.
     */
    public JSONArray getJSONArrayFromUrl(Context context, String screenName, String count, String accountName) {
        try {
            Response<JsonArray> response = getService().getJSONArray(screenName, count, accountName).execute();
            if (response.isSuccessful() && response.body() != null) {
                return new JSONArray(response.body().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When online, fetches id from the server and (with store) keeps it and, unless light, the images it names; when
     * offline or the fetch fails, the stored copy. Null when neither can be had.
     */
    public JSONObject getJSONFromLocalByID(Context context, String id, boolean store, boolean online, boolean light) {
        // online comes from the caller and is not checked again here.
        if (online) {
            JSONObject jsonObject = getJSONFromUrl(id, context);
            // A failed fetch falls back to the stored copy, even when online.
            if (jsonObject != null) {
                try {
                    // A failed write is only logged; the fetched JSON is still returned.
                    if (store) {
                        // light writes only the JSON. Otherwise downloadJson also downloads every
                        // image the JSON names before this returns.
                        if (light) {
                            FileDownloader.writeText(new File(context.getFilesDir(), id + ".json"), jsonObject.toString());
                        } else {
                            fileDownloader.downloadJson(context, jsonObject, id);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
        }
        return getLocalJSON(context, id);
    }

    /**
     * A video list screen: its JSON without downloading the thumbnails, which are shown from their URLs.
     */
    public JSONObject getJSONFromLight(Context context, String id, boolean store, boolean online, boolean light) {
        return getJSONFromLocalByID(context, id, store, online, true);
    }

    /**
     * An MP3 screen: its JSON without downloading the images, as getJSONFromLight.
     */
    public JSONObject getJSONFromLightForMp3(Context context, String id, boolean store, boolean online, boolean light) {
        return getJSONFromLocalByID(context, id, store, online, true);
    }

    /**
     * The stored copy of id; null when there is none.
     */
    public JSONObject getLocalJSON(Context context, String id) {
        try {
            // A missing file or a stored JSON that does not parse both give null.
            return parse(new FileInputStream(new File(context.getFilesDir(), id + ".json")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a bundled or stored JSON and stores it as the copy of id.
     */
    public JSONObject getJSONOfflineById(Context context, String id, InputStream in) throws FileNotFoundException {
        try {
            JSONObject jsonObject = parse(in);
            // Stores the re-serialised JSON, not the raw input bytes.
            FileDownloader.writeText(new File(context.getFilesDir(), id + ".json"), jsonObject.toString());
            return jsonObject;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bundled drawable named like the image object under key.
     */
    public Drawable getOfflineImg(JSONObject jsonObject, String key, Context context) {
        try {
            String name = jsonObject.getJSONObject(key).getString("name");
            // getIdentifier returns 0 when no drawable has that name, so the result is then null.
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return resId == 0 ? null : context.getResources().getDrawable(resId);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The downloaded image named by the image object under key.
     */
    public Drawable getImg(JSONObject jsonObject, String key) {
        try {
            // Null when the image object is missing or its NAME.png was never downloaded.
            return fileDownloader.ImageFromPath(FileDownloader.imagePath(jsonObject.getJSONObject(key).getString("name")));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Makes sure the images the nav items name are stored, downloading those missing; returns the nav JSON.
     */
    public JSONObject checkNavItems(JSONObject navObj, Context context) {
        // onlyMissing: images whose NAME.png is already stored are not fetched again.
        fileDownloader.downloadImages(navObj, true);
        return navObj;
    }

    public JSONArray getNavItems(JSONObject navObj) {
        JSONArray items = navObj.optJSONArray("navItems");
        // Never null, so callers can iterate without a check.
        return items == null ? new JSONArray() : items;
    }

    private JSONObject parse(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileDownloader.copy(in, out);
        // Uses the same charset that FileDownloader.writeText stores with.
        return new JSONObject(out.toString(Constants.MiraLio_Preferences_CharSet));
    }
}
