// Stand-in for the ad SDK's AdLoader: a request posts one stand-in native ad to the listener on the main thread; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.internal.ads.zzvn;

public class AdLoader {
    private final zzvn builder;

    public AdLoader(Context context, zzvn builder) {
        this.builder = builder;
    }

    /**
     * Never fails; a real load can fail.
     */
    public void a(AdRequest request) {
        final UnifiedNativeAd ad = new UnifiedNativeAd("Test ad " + builder.adUnitId);
        final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = builder.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnifiedNativeAdLoaded(ad);
            }
        });
    }
}
