/*
 * Home screen that sends the user to the frame editor or to saved creations, and shows a native ad
 * card. When the splash screen supplied ad items, onCreate shows a progress indicator, posts a
 * runnable for three seconds later, and creates and loads an interstitial with the first item's
 * unit id. Creation and MyCreation then set pendingAction and show that ad, or open their screen
 * directly and finish. Native ads load only while AdConfig.adsEnabled is true, and the ad setup in
 * onCreate and loadNativeAd swallows its exceptions so the screen still works without ads.
 */
package branorex.photofrm.familyimages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzakz;
import com.google.android.gms.internal.ads.zzayu;
import com.google.android.gms.internal.ads.zzve;
import com.google.android.gms.internal.ads.zzvn;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import d.c.a.KProgressHUD;

import app.collage.handlers.NativeAdLoadListener;
import app.collage.handlers.MainAdCloseListener;
import app.collage.handlers.ads.AdItem;
import app.collage.handlers.ads.AdConfig;

import branorex.photofrm.familyimages.localad.Splace_Activity;
import branorex.photofrm.familyimages.localad.TapToStartActivity;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivitynew extends AppCompatActivity {


    /**
     * Set only in onCreate when ad items exist; it stays null otherwise or when its construction
     * throws.
     */
    public InterstitialAd interstitialAd;

    /**
     * Records the requested screen while an ad shows: 1 for FrameActivity, 2 for
     * MyCreationActivity, 0 before any button press.
     */
    public int pendingAction = 0;

    public void Creation(View view) {
        ArrayList<AdItem> adItems = Splace_Activity.adItems;
        // An interstitial is tried only when the splash screen gave ad items. interstitialAd is
        // created only in that case in onCreate, and the creation can fail inside its try block,
        // so a missing one goes straight on.
        if (adItems != null && adItems.size() > 0) {
            pendingAction = 1;
            // When the interstitial check passes, the ad is shown and this activity stays open;
            // otherwise the frame screen opens at once and this one finishes.
            if (interstitialAd != null && interstitialAd.a()) {
                //Open ad.
                interstitialAd.a.show();
            } else {
               startActivity(new Intent(MainActivitynew.this, FrameActivity.class));
                finish();
            }
            return;
        }
        startActivity(new Intent(MainActivitynew.this, FrameActivity.class));
                finish();
    }

    public void MyCreation(View view) {
        ArrayList<AdItem> adItems = Splace_Activity.adItems;
        // Same flow as Creation, with pendingAction 2 and MyCreationActivity as the target.
        if (adItems != null && adItems.size() > 0) {
            pendingAction = 2;
            if (interstitialAd != null && interstitialAd.a()) {
                //Open ad.
                interstitialAd.a.show();
            } else {
                startActivity(new Intent(MainActivitynew.this, MyCreationActivity.class));
                finish();
            }
            return;
        }
        startActivity(new Intent(MainActivitynew.this, MyCreationActivity.class));
        finish();
    }

    public void loadNativeAd() {
        try {
            // The flag gates the whole load; with ads off nothing is requested and the card keeps
            // the visibility the layout gives it.
            if (AdConfig.adsEnabled) {
                b.a.a.a.a.b(this, AdConfig.appId);
                String adUnitID = AdConfig.nativeAdUnitId;
                Objects.requireNonNull(this, "context cannot be null");
                zzvn loaderBuilder = zzve.zzov().zzb(this, adUnitID, new zzakz());
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The card is revealed only once an ad arrives, and the ad is then bound
                        // into the template with a default style.
                        findViewById(R.id.card_admobsmallnative).setVisibility(android.view.View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle();
                        TemplateView template = findViewById(R.id.admobsmallnative);
                        template.setStyles(styles);
                        template.setNativeAd(ad);
                    }
                };

                try {
                    loaderBuilder.zza(new zzaer(onUnifiedNativeAdLoadedListener));
                } catch (RemoteException e2) {
                    zzayu.zzd("Failed to add google native ad listener", e2);
                }
                AdLoader adLoader = null;
                try {
                    // If building the loader fails, adLoader stays null. The following call then
                    // throws, and the outer catch stops the load.
                    adLoader = new AdLoader(this, loaderBuilder.zzpd());
                } catch (RemoteException e3) {
                    zzayu.zzc("Failed to build AdLoader.", e3);
                }


                adLoader.a(new AdRequest.Builder().a());
            }
        } catch (Exception unused) {
        }
    }
    /**
     * Needs interstitialAd to be set first; a null field throws on first access, which the try in
     * onCreate catches.
     */
    public final void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.a.zzcg("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.a();
        // The request goes to the ad object's inner loader; the listener was attached before this
        // call in onCreate.
        interstitialAd.a.zza(adRequest.a);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the tap-to-start screen in a fresh task instead of the previous
        // activity.
        Intent intent = new Intent(this.getApplicationContext(), TapToStartActivity.class);
        // CLEAR_TASK only acts together with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activitynew);
        ArrayList<AdItem> adItems = Splace_Activity.adItems;
        // Same ad-items check the buttons use, so the interstitial exists only when the buttons
        // will try to show it.
        if (adItems != null && adItems.size() > 0) {

            KProgressHUD pb = new KProgressHUD(this);
            // A Handler made with no arguments here uses the main thread's looper, so the runnable
            // calling pb.a() runs on the UI thread 3000 ms later.
            Handler mHandler = new Handler();
//Create runnable object

            Runnable mRunnable = new Runnable() {

                @Override
                public void run() {
                    pb.a();

                }
            };

            pb.a(KProgressHUD.Style.SPIN_INDETERMINATE);
            pb.a("Please wait");
            pb.g = 100;
            pb.c();
            pb.a(90);
            if (pb.b()) pb.a(false);
            mHandler.postDelayed(mRunnable, 3000);

            try {
                interstitialAd = new InterstitialAd(getApplicationContext());
                // The first ad item supplies the unit id; an empty list cannot reach here because
                // of the size check above.
                interstitialAd.a.setAdUnitId(Splace_Activity.adItems.get(0).adUnitId);
                //Specify the ad listener
                interstitialAd.a(new MainAdCloseListener(this));
                loadInterstitial();
            } catch (Exception unused) {
            }
        }

        if (AdConfig.adsEnabled) {
            // loadNativeAd fills the card through its own listener. The block below builds a
            // second loader the same way but passes a NativeAdLoadListener holding this activity
            // as the listener.
            loadNativeAd();




            try {
                // Repeats the outer check; any exception from here on, including a null loader,
                // ends this load silently in the catch below.
                if (AdConfig.adsEnabled) {
                    b.a.a.a.a.b(this, AdConfig.appId);
                    String adUnitID = AdConfig.nativeAdUnitId;
                    Objects.requireNonNull(this, "context cannot be null");
                    zzvn loaderBuilder = zzve.zzov().zzb(this, adUnitID, new zzakz());
                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new NativeAdLoadListener(this);

                    try {
                        loaderBuilder.zza(new zzaer(onUnifiedNativeAdLoadedListener));
                    } catch (RemoteException e2) {
                        zzayu.zzd("Failed to add google native ad listener", e2);
                    }
                    AdLoader adLoader = null;
                    try {
                        adLoader = new AdLoader(this, loaderBuilder.zzpd());
                    } catch (RemoteException e3) {
                        zzayu.zzc("Failed to build AdLoader.", e3);
                    }


                    adLoader.a(new AdRequest.Builder().a());
                }
            } catch (Exception unused) {
            }

        }


    }
}
