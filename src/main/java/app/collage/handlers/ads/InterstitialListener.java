package app.collage.handlers.ads;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import branorex.photofrm.familyimages.PermissionActivity;
import branorex.photofrm.familyimages.localad.TapToStartActivity;

public class InterstitialListener extends AdListener {

    public final TapToStartActivity activity;

    public InterstitialListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Once the ad is closed the flow goes on as the start button does without an ad, and the
        // next interstitial is requested.
        Intent intent = new Intent(activity, PermissionActivity.class);
        // If PermissionActivity is already in the task, the screens above it are closed instead of
        // being stacked over it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Requested now, so the next show can have an ad ready.
        TapToStartActivity.loadInterstitialFor(activity);
    }
}
