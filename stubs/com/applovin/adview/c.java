// Stand-in for AppLovin's interstitial (com.applovin.adview.c, shortened name): never ready.
package com.applovin.adview;

import android.content.Context;

public class c {

    /** Whether an ad is ready to show. */
    public static boolean b(Context context) {
        return false;
    }

    /** Shows the ad. */
    public static void a(Context context) {
    }
}
