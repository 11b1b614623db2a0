// Small replacement for the support library's ActionBar: hands each call on to the platform android.app.ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    /**
     * Every call goes straight to this platform bar; the support library's ActionBar is an
     * abstract class with its own implementations.
     */
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public CharSequence getTitle() {
        return bar.getTitle();
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setBackgroundDrawable(Drawable d) {
        bar.setBackgroundDrawable(d);
    }

    public boolean isShowing() {
        return bar.isShowing();
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }
}
