// Stand-in for StartApp's ad SDK set-up: there is no ad network to join.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String devId, String appId, boolean returnAds) {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
