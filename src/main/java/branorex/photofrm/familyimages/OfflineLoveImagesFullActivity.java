package branorex.photofrm.familyimages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzakz;
import com.google.android.gms.internal.ads.zzayu;
import com.google.android.gms.internal.ads.zzve;
import com.google.android.gms.internal.ads.zzvn;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.collage.handlers.ImagePagerAdapter;
import app.collage.handlers.ads.AdConfig;

import branorex.photofrm.familyimages.localad.Splace_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OfflineLoveImagesFullActivity extends AppCompatActivity{

    /**
     * One view per path, in the same order as MyCreationActivity.imagePaths, so a pager position
     * equals the grid position it came from.
     */
    public List<ImageView> imageViews = new ArrayList<ImageView>();
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public int startPosition;
    public Bitmap bitmap;
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;


    /**
     * Same native ad flow as the grid screen: on load it reveals card_admobsmallnative and binds
     * the ad into the admobsmallnative template, and any exception is swallowed.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.view_pager);
        if (Splace_Activity.adItems!=null&&Splace_Activity.adItems.size() > 0) {
            loadNativeAd();

        }
        // getExtras() must be non-null, so this screen has to be started with the "id" extra, as
        // the grid does; the value is an index into imagePaths.
        startPosition = getIntent().getExtras().getInt("id");




        imageLoader = ImageLoader.getInstance();
        // Configures the process-wide singleton with defaults before any displayImage call below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Shows a placeholder while decoding, one image for an empty URI and another on failure;
        // results are cached in memory and on disk, and EXIF orientation is applied.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.hand)
                .showImageOnFail(R.drawable.big_problem)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
        // per decoded image but drops alpha.
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = optionsBuilder.build();


        // Every view is created and its load started here, so a folder of n images starts n loads
        // even though the pager shows one at a time.
        for(int i = 0; i< MyCreationActivity.imagePaths.size(); ++i) {
            ImageView imageView = new ImageView(this);
            imageLoader.displayImage("file://" + MyCreationActivity.imagePaths.get(i),imageView, displayOptions);
            imageViews.add(imageView);
        }


        pagerAdapter = new ImagePagerAdapter(imageViews);


        viewPager = findViewById(R.id.pager);

        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the position refers to the filled adapter; ViewPager clamps
        // an out-of-range index to the last page.
        viewPager.setCurrentItem(startPosition);
    }



    public void share1(View view) {
        int currentItem = viewPager.getCurrentItem();
        pagerAdapter.currentImage = pagerAdapter.images.get(currentItem);
        // Takes whatever drawable the current page shows at the moment of the tap, so the shared
        // image is the decoded RGB_565 copy, not the source file.
        bitmap = ((BitmapDrawable) pagerAdapter.currentImage.getDrawable()).getBitmap();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // Each share writes a new file named share_image_<millis>.jpg, and earlier files are left
        // in place.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Love Quotes"),
                "share_image_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // Quality 60 out of 100 re-encodes lossily, so the shared file is smaller than the
            // source and not identical to it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            stream.close();
        } catch (Exception e) {
            // Without a whole file there is nothing to share.
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


}
