// Stand-in for the ad service, which no registry here serves: only what the app calls, and it
// reaches no network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
