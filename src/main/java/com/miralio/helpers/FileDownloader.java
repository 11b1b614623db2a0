/*
 * Keeps local copies of the app's JSON and its images. A JSON is written as ID.json in the app's
 * files directory, while images are fetched over HTTP and written at imagePath. downloadImages
 * walks a whole JSON tree recursively and fetches each object that has both name and imageURL,
 * optionally only those not yet on disk. downloadJson stores a fetched JSON and then runs that
 * walk. JSONParser reuses the stream helpers writeText and copy, which close their streams
 * themselves.
 */
package com.miralio.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.miralio.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Stores the app's JSON and the images it names in the app's files folder (Constants.Miralio_Preferences_FilePath):
 * a JSON as ID.json, an image as NAME.png, the path every reader uses.
 */
public class FileDownloader {

    /**
     * Only entries directly in the files directory are removed. File.delete fails on a non-empty
     * subdirectory, so such folders stay, and delete results are ignored.
     */
    public void clearLocalFiles(Context context) {
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Stores the bundled app JSON (raw "start") as the account's local copy.
     */
    public void copyLocalJSONFile(Context context, String id) {
        // The raw resource is looked up by its name at run time rather than through a generated
        // id.
        int resId = context.getResources().getIdentifier("start", "raw", context.getPackageName());
        try {
            copy(context.getResources().openRawResource(resId), new File(context.getFilesDir(), id + ".json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a JSON fetched from the server and downloads the images it names; false when there is none to store.
     */
    public boolean downloadJson(Context context, JSONObject jsonObject, String id) throws IOException {
        if (jsonObject == null) {
            return false;
        }
        // The JSON is written before the images are fetched, so a failed image download still
        // leaves the JSON stored, while a write failure throws before any download starts.
        writeText(new File(context.getFilesDir(), id + ".json"), jsonObject.toString());
        // With onlyMissing set to false, every named image is fetched again, overwriting any
        // stored copy.
        downloadImages(jsonObject, false);
        return true;
    }

    /**
     * Downloads the image at imageURL under the name of its file ("…/img/logo.png" is stored as logo.png).
     */
    public boolean downloadImageFromUrl(String imageURL) {
        String name = imageURL.substring(imageURL.lastIndexOf('/') + 1);
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        return downloadImage(name, imageURL);
    }

    /**
     * Downloads every image object ({"name":…, "imageURL":…}) found in json; with onlyMissing, just those not stored yet.
     */
    public void downloadImages(Object json, boolean onlyMissing) {
        try {
            if (json instanceof JSONObject) {
                JSONObject obj = (JSONObject) json;
                // An image object is still walked below, so image objects nested inside it are
                // fetched too.
                if (obj.has("name") && obj.has("imageURL")) {
                    String name = obj.getString("name");
                    // Existence is checked at imagePath, the same path downloadImage writes to.
                    if (!onlyMissing || !new File(imagePath(name)).exists()) {
                        downloadImage(name, obj.getString("imageURL"));
                    }
                }
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    // Every value is recursed into. Strings and numbers match neither branch,
                    // which ends the walk there.
                    downloadImages(obj.get(keys.next()), onlyMissing);
                }
            } else if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.length(); i++) {
                    downloadImages(array.get(i), onlyMissing);
                }
            }
        } catch (JSONException e) {
            // Each recursive call has its own try, so a JSONException stops only the walk at this
            // level, and the levels above go on with their next key.
            e.printStackTrace();
        }
    }

    public Drawable ImageFromPath(String path) {
        // Null for a missing file. Drawable.createFromPath can also return null for a file it
        // cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return Drawable.createFromPath(path);
    }

    public static String imagePath(String name) {
        // Every image gets a .png suffix whatever its real format, so readers and writers have to
        // build the path with this same method.
        return Constants.Miralio_Preferences_FilePath + "/" + name + ".png";
    }

    private boolean downloadImage(String name, String imageURL) {
        // Only URLs starting with "http" (which takes in "https") are fetched. Any other value,
        // including the text "null", returns false without a request.
        if (imageURL == null || !imageURL.startsWith("http")) {
            return false;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageURL).openConnection();
            // Ten-second connect and read timeouts keep a stalled server from holding up the image
            // walk indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // Any final status other than 200 counts as a failure and writes no file.
                if (conn.getResponseCode() != 200) {
                    return false;
                }
                copy(conn.getInputStream(), new File(imagePath(name)));
                return true;
            } finally {
                // disconnect runs after both the early return and the copy.
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Encoded with the app's charset, the same one JSONParser.parse decodes with.
            out.write(text.getBytes(Constants.MiraLio_Preferences_CharSet));
        } finally {
            out.close();
        }
    }

    static void copy(InputStream in, File file) throws IOException {
        // The output file is created or truncated before any byte is read, so a copy that fails
        // partway leaves a partial or empty file.
        copy(in, new FileOutputStream(file));
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed here, so callers hand over ownership of in and out and must
            // not reuse them.
            out.close();
            in.close();
        }
    }
}
