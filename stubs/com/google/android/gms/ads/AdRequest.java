// Stand-in for the ad SDK's AdRequest: carries the test device ids of a request; no network.
package com.google.android.gms.ads;

import java.util.ArrayList;

public class AdRequest {
    public final Params a;

    AdRequest(Params a) {
        this.a = a;
    }

    public static class Params {
        public final ArrayList<String> testDevices = new ArrayList<>();

        public void zzcg(String deviceId) {
            testDevices.add(deviceId);
        }
    }

    public static class Builder {
        public final Params a = new Params();

        public AdRequest a() {
            return new AdRequest(a);
        }
    }
}
