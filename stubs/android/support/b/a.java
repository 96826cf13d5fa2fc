// Stand-in for the multi-dex support library (android.support.b.a, shortened name).
package android.support.b;

import android.content.Context;

public class a {

    /**
     * Installs the secondary dex files. Nothing to do here: the runtime loads every dex file of
     * the app itself.
     */
    public static void a(Context context) {
    }
}
