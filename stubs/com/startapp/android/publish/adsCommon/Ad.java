// Stand-in for StartApp's ad type, handed to the ad listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
