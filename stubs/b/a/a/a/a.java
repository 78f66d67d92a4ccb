// Stand-in for the ad SDK's initializer (MobileAds): b() takes and logs the app id; no network.
package b.a.a.a;

import android.content.Context;
import android.util.Log;

public class a {
    public static void b(Context context, String appId) {
        Log.i("Ads", "Initialized with app id " + appId);
    }
}
