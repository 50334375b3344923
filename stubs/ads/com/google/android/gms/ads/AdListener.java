// Stand-in for the ad service, which no registry here serves: only what the app calls, and it
// reaches no network.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
