// Stand-in for the ad service, which no registry here serves: only what the app calls, and it
// reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, whereas the library's call starts up the ad SDK.
     */
    public static void initialize(Context context) {
    }
}
