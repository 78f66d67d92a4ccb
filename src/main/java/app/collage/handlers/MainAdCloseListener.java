/*
 * Handles the main screen's interstitial ad closing by acting on activity.pendingAction. Value 1
 * opens FrameActivity and value 2 opens MyCreationActivity. Each then finishes the current
 * activity and calls loadInterstitial. Other values do nothing.
 */
package app.collage.handlers;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import branorex.photofrm.familyimages.FrameActivity;
import branorex.photofrm.familyimages.MainActivitynew;
import branorex.photofrm.familyimages.MyCreationActivity;

public class MainAdCloseListener extends AdListener {

    public final MainActivitynew activity;

    public MainAdCloseListener(MainActivitynew activity) {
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
        if (activity.pendingAction == 1) {
            // The next screen is started before finish so that the user lands on it rather than
            // leaving the app.
            activity.startActivity(new Intent(activity, FrameActivity.class));
            activity.finish();
            activity.loadInterstitial();
        }
        if (activity.pendingAction == 2) {
            activity.startActivity(new Intent(activity, MyCreationActivity.class));
            activity.finish();
            activity.loadInterstitial();
        }
    }
}
