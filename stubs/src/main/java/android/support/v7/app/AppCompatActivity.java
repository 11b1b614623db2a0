// Small replacement for the support library's AppCompatActivity: the platform Activity, with the support action bar mapped onto its own.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.bar != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        // Platform setActionBar needs API 21, unlike AppCompat.
        setActionBar(toolbar);
    }
}
