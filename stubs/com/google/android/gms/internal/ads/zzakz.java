// Stand-in for the ad SDK's zzakz: the mediation adapter creator, unused here; no network.
package com.google.android.gms.internal.ads;

public class zzakz {
}
