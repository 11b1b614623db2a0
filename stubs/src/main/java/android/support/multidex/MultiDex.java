// Small replacement for the support library's MultiDex: the platform (API 21+) loads every dex file itself, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Empty at every API level; the library's install loads secondary dex files below 21.
     */
    public static void install(Context context) {
    }
}
