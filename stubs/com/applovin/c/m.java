// Stand-in for AppLovin's SDK (com.applovin.c.m, shortened name): there is no ad network to join.
package com.applovin.c;

import android.content.Context;

public class m {

    /** Initialises the SDK. */
    public static void b(Context context) {
    }
}
