// Stand-in for the ad SDK's zzve: makes native ad loader builders for an ad unit; no network.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzve {
    private static final zzve INSTANCE = new zzve();

    public static zzve zzov() {
        return INSTANCE;
    }

    public zzvn zzb(Context context, String adUnitId, zzakz adapterCreator) {
        return new zzvn(adUnitId);
    }
}
