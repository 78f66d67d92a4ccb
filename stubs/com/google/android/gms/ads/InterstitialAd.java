// Stand-in for the ad SDK's InterstitialAd: a request loads it at once, show() closes it at once; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public final Ad a = new Ad();
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public class Ad {
        private String adUnitId;

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void zza(AdRequest.Params request) {
            if (adUnitId != null) {
                loaded = true;
                listener.onAdLoaded();
            }
        }

        /**
         * Closes at once; the real ad waits for dismissal.
         */
        public void show() {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
