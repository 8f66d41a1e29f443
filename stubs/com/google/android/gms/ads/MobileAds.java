// Stand-in for Google Mobile Ads' MobileAds: the ad service is not served here, so there is
// nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * This is empty here; the library starts the ad SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
