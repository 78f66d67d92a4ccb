/*
 * Shows a loaded native ad in the activity's medium native template view and reveals the card that
 * holds it.
 */
package app.collage.handlers;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import branorex.photofrm.familyimages.R;

public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Activity activity;

    public NativeAdLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The card is made visible only once an ad has arrived, so it stays in its layout state
        // until then.
        activity.findViewById(R.id.card_admobmediumnative).setVisibility(View.VISIBLE);
        // An empty builder gives the template its default styling.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        TemplateView template = activity.findViewById(R.id.admobmediumnative);
        template.setStyles(styles);
        template.setNativeAd(unifiedNativeAd);
    }
}
