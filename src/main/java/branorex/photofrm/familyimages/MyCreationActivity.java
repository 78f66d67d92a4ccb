/*
 * Shows every entry of the Family Photo Frame folder on external storage in a grid and opens
 * OfflineLoveImagesFullActivity at the tapped index. onCreate loads the paths into the static
 * imagePaths list, which the viewer activity reads directly, so the position sent as the "id"
 * extra only makes sense against that list. When Splace_Activity.adItems is non-empty, onCreate
 * also sets up a wait dialog, a native ad request and an interstitial, and a tap may then show the
 * interstitial instead of the viewer. Back always restarts MainActivitynew as a fresh task.
 */
package branorex.photofrm.familyimages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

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

import app.collage.handlers.ImageGridAdapter;
import app.collage.handlers.MyCreationAdCloseListener;
import app.collage.handlers.ads.AdConfig;

import branorex.photofrm.familyimages.localad.Splace_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class MyCreationActivity extends AppCompatActivity{

    /**
     * Static so the viewer activity reads the same list; each onCreate replaces it, and both
     * screens index into it by position.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    public GridView folderGrid;
    public int selectedPosition;
    /**
     * Assigned only when ad items exist, so it stays null otherwise; the click handler checks for
     * that.
     */
    public InterstitialAd interstitialAd;
    /**
     * Lists every entry of the folder as-is, files and subdirectories alike, in whatever order
     * listFiles returns; an empty list is returned when the folder is absent or can't be read.
     */
    public ArrayList<String> loadImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<String>();
        // The folder sits directly under the external storage root; if it is missing or is a plain
        // file, the empty list comes back with no toast.
        File imagesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Family Photo Frame");
        if (imagesDir.isDirectory()) {
            File[] imageFiles = imagesDir.listFiles();
            // listFiles returns null when the folder can't be read; that counts as an absent folder.
            if (imageFiles == null) {
                return imagePaths;
            }
            // A folder that exists but is empty also yields an empty list, and in that case a
            // toast asks the user to fill it.
            if (imageFiles.length > 0) {
                for (int i = 0; i < imageFiles.length; i++) {
                    imagePaths.add(imageFiles[i].getAbsolutePath());
                }
            } else {
                Toast.makeText(this, getString(R.string.app_name) + " is empty. Please load some images in it !", Toast.LENGTH_LONG).show();
            }
        }

        return imagePaths;
    }


    /**
     * Requests one native ad when AdConfig.adsEnabled is set; once it loads, the listener makes
     * card_admobsmallnative visible and binds the ad into the admobsmallnative template with
     * default styles. Any exception during setup is swallowed by the outer catch, so a failed
     * request leaves the card as it was.
     */
    public void loadNativeAd(){

        try {
            if (AdConfig.adsEnabled) {
                b.a.a.a.a.b(this, AdConfig.appId);
                String adUnitId = AdConfig.nativeAdUnitId;
                Objects.requireNonNull(this, "context cannot be null");
                zzvn builder = zzve.zzov().zzb(this, adUnitId, new zzakz());
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener(){
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {
                        findViewById(R.id.card_admobsmallnative).setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle();
                        TemplateView unifiedNativeAdView = findViewById(R.id.admobsmallnative);
                        unifiedNativeAdView.setStyles(styles);
                        unifiedNativeAdView.setNativeAd(unifiedAd);

                    }
                };

                try {
                    builder.zza(new zzaer(unifiedNativeAdListener));
                } catch (RemoteException e) {
                    zzayu.zzd("Failed to add google native ad listener", e);
                }
                AdLoader adLoader = null;
                try {
                    adLoader = new AdLoader(this, builder.zzpd());
                } catch (RemoteException e) {
                    zzayu.zzc("Failed to build AdLoader.", e);
                }
                adLoader.a(new AdRequest.Builder().a());

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), MainActivitynew.class);
        // CLEAR_TASK only acts together with FLAG_ACTIVITY_NEW_TASK.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // Ads, the wait dialog and the interstitial are set up only when the splash screen filled
        // adItems.
        if (Splace_Activity.adItems!=null&&Splace_Activity.adItems.size() > 0) {
            // Progress dialog set to the indeterminate spin style with a "Please wait" label;
            // after that, only the runnable posted for 3000 ms later touches it, whether or not
            // any ad loads.
            final KProgressHUD pd=new KProgressHUD(this);

            pd.a(KProgressHUD.Style.SPIN_INDETERMINATE);
            pd.a("Please wait");
            pd.g=100;
            pd.c();
            pd.a(90);
            if(pd.b())
                pd.a(false);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable () {
                @Override
                public void run () {
                    pd.a();
                }
            }, 3000);
            loadNativeAd();


            // Setup failures are swallowed; if construction throws, interstitialAd stays null and
            // taps go straight to the viewer.
            try {
                interstitialAd = new InterstitialAd(getApplicationContext());
                // The unit id comes from the first ad item only, which the enclosing size check
                // guarantees exists.
                interstitialAd.a.setAdUnitId(Splace_Activity.adItems.get(0).adUnitId);
                interstitialAd.a(new MyCreationAdCloseListener(this));
                loadInterstitialAd();
            }catch (Exception e){
            }
        }
        folderGrid = findViewById(R.id.gv_folder);

        // Runs after the ad setup whether or not ads are on; an empty list simply gives an empty
        // grid.
        imagePaths = loadImagePaths();

        final ImageGridAdapter imageGridAdapter = new ImageGridAdapter(MyCreationActivity.this,imagePaths);

        folderGrid.setAdapter(imageGridAdapter);

        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Recorded before any branch, so the position is kept even when the interstitial
                // is shown and no viewer is started here.
                selectedPosition=position;
                if (Splace_Activity.adItems!=null&&Splace_Activity.adItems.size() > 0) {
                    // The viewer opens from here only when the interstitial can't be used: it is
                    // null or its check fails.
                    if(interstitialAd != null && interstitialAd.a())
                        interstitialAd.a.show();
                    else{
                        Intent intent = new Intent(getApplicationContext(), OfflineLoveImagesFullActivity.class);
                        intent.putExtra("id", position);
                        startActivity(intent);
                        return;
                    }

                }else{
                    // Without ad items every tap goes straight to the viewer at the tapped index.
                    Intent intent = new Intent(getApplicationContext(), OfflineLoveImagesFullActivity.class);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }

            }
        });
    }
    /**
     * Must run only after interstitialAd has been assigned; otherwise it throws on null, and
     * onCreate's catch absorbs that.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.a.zzcg( "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.a();
        interstitialAd.a.zza(adRequest.a);
    }
}
