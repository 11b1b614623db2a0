// Stand-in for Huq's HISourceKit: shares no data, only records whether it is recording.
package io.huq.sourcekit;

import android.app.Application;

public class HISourceKit {

    private static HISourceKit instance;
    private boolean isRecording;

    private HISourceKit() {
    }

    public static synchronized HISourceKit getInstance() {
        if (instance == null) {
            instance = new HISourceKit();
        }
        return instance;
    }

    public void recordWithAPIKey(String apiKey, Application application) {
        isRecording = true;
    }

    public void stopRecording() {
        isRecording = false;
    }

}
