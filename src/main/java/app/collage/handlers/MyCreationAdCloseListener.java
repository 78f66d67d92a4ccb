/*
 * When the interstitial ad closes, opens OfflineLoveImagesFullActivity for the creation the user
 * tapped and then asks the activity to load the next interstitial.
 */
package app.collage.handlers;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import branorex.photofrm.familyimages.MyCreationActivity;
import branorex.photofrm.familyimages.OfflineLoveImagesFullActivity;

public class MyCreationAdCloseListener extends AdListener {

    public final MyCreationActivity activity;

    public MyCreationAdCloseListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity.getApplicationContext(),
                OfflineLoveImagesFullActivity.class);
        // The tapped position travels under the "id" extra, so the receiving activity must read
        // that same key.
        intent.putExtra("id", activity.selectedPosition);
        activity.startActivity(intent);
        activity.loadInterstitialAd();
    }
}
