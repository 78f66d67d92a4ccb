// Stand-in for the ad SDK's zzaer: wraps a native ad listener for the loader builder; no network.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class zzaer {
    final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public zzaer(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        a = listener;
    }
}
