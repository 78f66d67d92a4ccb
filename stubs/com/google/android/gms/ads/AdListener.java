// Stand-in for the ad SDK's AdListener: the callbacks of an ad's life, empty by default; no network.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
