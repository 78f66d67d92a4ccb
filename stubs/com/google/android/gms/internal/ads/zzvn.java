// Stand-in for the ad SDK's zzvn: a native ad loader builder holding the ad unit and listener; no network.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class zzvn {
    public final String adUnitId;
    public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    zzvn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void zza(zzaer listener) throws RemoteException {
        this.listener = listener.a;
    }

    public zzvn zzpd() throws RemoteException {
        return this;
    }
}
