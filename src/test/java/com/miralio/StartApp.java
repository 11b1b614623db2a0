/*
 * Runs the whole app start in one Robolectric test. It starts StandInServer on the port of
 * Constants.MiraLio_ServerURL with the stubs/data files, and SplashActivityTest.launch then drives
 * SplashActivity until it starts another activity, which is built here from the captured intent.
 * After draining the main looper, the test prints the visible texts, web view URLs and images of
 * the window's view tree and renders the decor view into target/start.png. The finally block stops
 * the server whichever step fails, which frees its port for the next run.
 */
package com.miralio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralio.activities.SplashActivityTest;
import com.miralio.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command (README): runs the server stand-in with the sample data, launches SplashActivity as Android
 * would, follows the activity it opens, prints what that screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is read from the app's own server URL, so the app's requests reach this local
        // server without changing the constant; stubs/data holds the files it serves.
        StandInServer server = StandInServer.start(java.net.URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
        try {
            System.out.println("Server stand-in at " + server.baseUrl() + ", launching SplashActivity");
            Intent next = SplashActivityTest.launch();
            // A null intent means SplashActivity started nothing within launch's wait or showed
            // its problem toast; the test ends without a screenshot, and the finally block still
            // stops the server.
            if (next == null) {
                System.out.println("SplashActivity opened nothing");
                return;
            }
            System.out.println("SplashActivity opened " + next.getComponent().getClassName());
            // Class.forName with asSubclass turns the captured component name into an activity
            // class, so whichever menu the splash chose is built with the very intent it received,
            // extras included.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Twenty rounds of idling plus 50 ms sleeps, about one second, give background loads
            // time to post their results before the view tree is read.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = screen.getWindow().getDecorView();
            print(root, "  ");
            // Before layout the decor view can report zero size; 720 by 1280 pixels then matches
            // the configured 360 by 640 dp at xhdpi, where one dp is two pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth() > 0 ? root.getWidth() : 720, root.getHeight() > 0 ? root.getHeight() : 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            FileOutputStream out = new FileOutputStream("target/start.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Wrote target/start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk over visible views only: the early return for an invisible or gone group
     * also skips its whole subtree. The indent is passed unchanged to children, so the output is
     * flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + ((WebView) view).getUrl());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "ImageView (image)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
