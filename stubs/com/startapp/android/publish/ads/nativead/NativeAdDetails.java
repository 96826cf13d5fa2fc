// Stand-in for one of StartApp's native ads; the stand-in serves none.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    void sendImpression(Context context);

    void sendClick(Context context);

    String getPackacgeName();

    String getImageUrl();
}
