// Small replacement for the support library's ContextCompat: the platform Context calls (API 23+).
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Calls the platform at any API level; the library falls back to older calls on older levels.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
