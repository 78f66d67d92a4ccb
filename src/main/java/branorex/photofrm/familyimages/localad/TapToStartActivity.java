/*
 * Runs the start screen that sits between the splash stage and PermissionActivity, reading the
 * static lists Splace_Activity.moreApps and Splace_Activity.adItems and the flag
 * AdConfig.adsEnabled. When moreApps has entries, onCreate fills a horizontal strip of promoted
 * apps. When adItems has entries, it shows a short progress overlay and builds and loads an
 * interstitial. When the flag is set, it requests two native ads. The start button shows the
 * interstitial if it is ready, and otherwise opens PermissionActivity. The remaining buttons open
 * store, share and privacy intents, and back leads to AdViewExitActivity.
 */
package branorex.photofrm.familyimages.localad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.squareup.picasso.Picasso;
import d.c.a.KProgressHUD;

import app.collage.handlers.NativeAdLoadListener;
import app.collage.handlers.ads.AdConfig;
import app.collage.handlers.ads.AdItemHolder;
import app.collage.handlers.ads.InterstitialListener;
import app.collage.handlers.ads.ItemClickHelper;
import app.collage.handlers.ads.ItemClickListener;

import branorex.photofrm.familyimages.PermissionActivity;
import branorex.photofrm.familyimages.R;

import java.util.ArrayList;
import java.util.Objects;

public class TapToStartActivity extends AppCompatActivity {

    /**
     * Created only in onCreate, and only when adItems is non-empty. It stays null otherwise, which
     * is why the start handler null-checks it and loadInterstitialAd may only run after it exists.
     */
    public InterstitialAd interstitialAd;

    public ImageView startButton, moreAppsButton,shareButton,rateButton, privacyButton;

    public RecyclerView adRecyclerView;

    /**
     * Holds this activity. It is assigned in onCreate before the adapter is built, and
     * onBackPressed and openPlayStore rely on it being set.
     */
    public Context context;
    public AdItemAdapter adAdapter;

    public RelativeLayout localAdLayout;

    @Override
    public void onBackPressed() {
        // Back does not call super. NEW_TASK with CLEAR_TASK clears every activity in the current
        // task, this one included, so the exit screen becomes the root of a fresh task.
        Intent intent = new Intent(context, AdViewExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content; Android throws if
        // the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);

        startButton = findViewById(R.id.btn_taptostart);
        shareButton = findViewById(R.id.btn_shareapp);
        moreAppsButton = findViewById(R.id.btn_moreapp);
        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.privacy);

        context = this;

        localAdLayout = findViewById(R.id.localad);
        localAdLayout.setVisibility(View.GONE);
        localAdLayout.setVisibility(View.VISIBLE);

        // The strip is filled only when Splace_Activity.moreApps has entries.
        // AdItemAdapter.getItemCount reads moreApps.size() directly, so setting the adapter on a
        // null list would throw.
        boolean localAdAvailable = Splace_Activity.moreApps != null && Splace_Activity.moreApps.size()>0;
        if(localAdAvailable) {
            adRecyclerView = findViewById(R.id.ad_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // A frozen RecyclerView postpones layout requests and drops scroll calls and touch
            // events until it is unfrozen.
            adRecyclerView.setLayoutFrozen(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            adRecyclerView.setLayoutManager(layoutManager);

            adRecyclerView.setAdapter(adAdapter = new AdItemAdapter(context));
            // ItemClickHelper.addTo returns the helper for this list, and its listener field is
            // set to an ItemClickListener that holds this activity.
            ItemClickHelper.addTo(adRecyclerView).onItemClickListener = new ItemClickListener(this);
        }

        boolean adMobAdAvailable = Splace_Activity.adItems != null && Splace_Activity.adItems.size() > 0;
        // The overlay appears only on the interstitial path. It is set up through the calls below,
        // and the runnable posted on the main thread's looper calls a() on it 2500 ms later.
        if(adMobAdAvailable) {
            final KProgressHUD progressDialog = new KProgressHUD(this);
            progressDialog.a(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressDialog.a("Please wait");
            progressDialog.g = 100;
            progressDialog.c();
            progressDialog.a(90);
            if (progressDialog.b()) {
                progressDialog.a(false);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.a();
                }
            }, 2500);

            // Any exception during setup is swallowed. The start button then opens
            // PermissionActivity unless the check on interstitialAd passes.
            try {
                interstitialAd = new InterstitialAd(this.getApplicationContext());
                // Only the first adItems entry supplies the ad unit id; the guard above ensures it
                // exists.
                interstitialAd.a.setAdUnitId(Splace_Activity.adItems.get(0).adUnitId);
                interstitialAd.a(new InterstitialListener(this));
                loadInterstitialAd();

            } catch (Exception e) {
            }
        }

        // The native ads depend only on this static flag, not on adItems, so they can load even
        // when no interstitial was built.
        if (AdConfig.adsEnabled) {
            loadNativeAd();
            loadSmallNativeAd();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adItems is checked again at tap time, but interstitialAd is only created when
                // adItems was non-empty in onCreate, and its setup can fail, so it may still be null.
                boolean googleAdAvailable =Splace_Activity.adItems != null && Splace_Activity.adItems.size() > 0;
                if (googleAdAvailable) {
                    // Both branches, and the else of the outer check, end in the same
                    // PermissionActivity intent. With CLEAR_TOP, an existing PermissionActivity in
                    // the task has the activities above it removed.
                    if (interstitialAd != null && interstitialAd.a()) {
                        // Showing the ad does not start PermissionActivity from this handler.
                        interstitialAd.a.show();
                    }
                    else {
                        Intent intent = new Intent(TapToStartActivity.this, PermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(TapToStartActivity.this, PermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A null or empty moreApps list, a missing URL or no handler all throw inside
                    // this try, and each case ends in the toast below.
                    intent.setData(Uri.parse(Splace_Activity.moreApps.get(0).storeUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The application context is not an activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK, added above, for this start.
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }

        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=branorex.photofrm.familyimages");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The store opens in its own document task and is not kept in history once left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Used only when no app handles the market scheme. This second start is not
                    // guarded, so a device without a browser would throw here.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=branorex.photofrm.familyimages")));
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // labelRes is the resource id of the app label, and getString resolves it for the
                // subject line.
                final int appName = getApplicationInfo().labelRes;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(appName));
                String text = "Install this cool application: ";
                String link = "https://play.google.com/store/apps/details?id=branorex.photofrm.familyimages";
                // The text already ends in a space and another is added, so the message reads as
                // the sentence, a colon, two spaces, then the link.
                intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
                // The chooser is built for every share, so the user picks a target each time.
                startActivity(Intent.createChooser(intent, "Share link:"));
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list, a missing URL or no handler is ignored silently, and the
                // tap does nothing.
                try {
                    final Intent intent  = new Intent(Intent.ACTION_VIEW, Uri.parse(Splace_Activity.moreApps.get(0).privacyUrl));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Builds a new AdRequest on each call and hands it to the interstitial. It dereferences
     * interstitialAd, so it needs the object created in onCreate.
     */
    public final void loadInterstitialAd() {
        final AdRequest.Builder builder = new AdRequest.Builder();
        builder.a.zzcg("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        final AdRequest adRequest = builder.a();
        interstitialAd.a.zza(adRequest.a);
    }

    // Builds the native ad loader by hand and requests one ad.
    private void loadNativeAd() {
        try {
            AdLoader admobAdLoader = null;
            boolean validGoogleAd = false;
            // AdConfig.adsEnabled is checked again here, even though onCreate already guards the
            // call.
            if(AdConfig.adsEnabled) {
                b.a.a.a.a.b(this, AdConfig.appId);
                String adUnitId = AdConfig.nativeAdUnitId;
                Objects.requireNonNull(this, "context cannot be null");
                zzvn adLoaderBuilder = zzve.zzov().zzb(this, adUnitId, new zzakz());
                // Loaded ads go to NativeAdLoadListener, which receives this activity; nothing in
                // this method displays them.
                NativeAdLoadListener listener = new NativeAdLoadListener(this);
                try {
                    adLoaderBuilder.zza(new zzaer(listener));
                } catch (RemoteException e) {
                    // A failed registration is only logged, and the loader is still built without
                    // this listener.
                    zzayu.zzd("Failed to add google native ad listener", e);
                }
                try {
                    admobAdLoader = new AdLoader(this, adLoaderBuilder.zzpd());
                } catch (RemoteException e) {
                    zzayu.zzc("Failed to build AdLoader.", e);
                    admobAdLoader = null;
                }
                // Set only inside the flag branch, so with the flag off no request is sent.
                validGoogleAd = true;
            }

            if(validGoogleAd) {
                // A plain request with no builder settings, unlike the one built in
                // loadInterstitialAd.
                AdRequest adRequest = new AdRequest.Builder().a();
                admobAdLoader.a(adRequest);
            }
        } catch (Exception e) {

        }
    }

    // Loads a native ad and shows it in the small template card.
    public void loadSmallNativeAd() {
        try {
            if (AdConfig.adsEnabled) {
                b.a.a.a.a.b(this, AdConfig.appId);
                String adUnitId = AdConfig.nativeAdUnitId;
                Objects.requireNonNull(this, "context cannot be null");
                zzvn adLoaderBuilder = zzve.zzov().zzb(this, adUnitId, new zzakz());
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // The card is made visible only here, once an ad has been delivered, and
                        // the ad is rendered with a default NativeTemplateStyle.
                        findViewById(R.id.card_admobsmallnative).setVisibility(View.VISIBLE);
                        NativeTemplateStyle style = new NativeTemplateStyle();
                        TemplateView templateView = findViewById(R.id.admobsmallnative);
                        templateView.setStyles(style);
                        templateView.setNativeAd(nativeAd);
                    }
                };
                try {
                    adLoaderBuilder.zza(new zzaer(listener));
                } catch (RemoteException e) {
                    zzayu.zzd("Failed to add google native ad listener", e);
                }
                AdLoader adLoader;
                try {
                    adLoader = new AdLoader(this, adLoaderBuilder.zzpd());
                } catch (RemoteException e) {
                    zzayu.zzc("Failed to build AdLoader.", e);
                    adLoader = null;
                }
                // This and loadNativeAd each build their own loader for the same nativeAdUnitId,
                // so one onCreate with the flag on sends two native requests.
                adLoader.a(new AdRequest.Builder().a());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static route to loadInterstitialAd; the given activity must already have its interstitialAd
     * created.
     */
    public static void loadInterstitialFor(TapToStartActivity activity) {
        activity.loadInterstitialAd();
    }

    /**
     * appName is not used; the listing is found by packageId.
     */
    public static void openPlayStoreFor(TapToStartActivity activity,String appName, String packageId) {
        activity.openPlayStore(packageId);
    }

    /**
     * Opens the Play listing of the app with this package id. Without a market handler, it falls
     * back to the web listing.
     */
    public final void openPlayStore(String packageId) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageId));
            // Uses the context field, so this needs onCreate to have run. The fallback start below
            // is not guarded.
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent marketIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageId));
            context.startActivity(marketIntent);
        }
    }

    /**
     * Adapter over Splace_Activity.moreApps. It reads the shared static list on every call, so
     * changes to that list show up without a copy being kept. The constructor argument is ignored.
     */
    public class AdItemAdapter extends RecyclerView.Adapter {
        public AdItemAdapter(Context context){

        }

        @Override
        public int getItemCount() {
            // The count is the list size itself, so three promoted apps bind positions 0, 1 and 2.
            // A null list throws here.
            return Splace_Activity.moreApps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            // The cast holds because onCreateViewHolder below always returns an AdItemHolder. It
            // sits outside the try, so another holder type would throw.
            AdItemHolder adItemHolder = (AdItemHolder) holder;
            try {
                // Picasso loads the icon into the holder asynchronously with no callback. If
                // anything here throws, the row keeps whatever its views showed before.
                Picasso.with(TapToStartActivity.this).load(Splace_Activity.moreApps.get(i).iconUrl).into(adItemHolder.icon, null);
                adItemHolder.title.setText(Splace_Activity.moreApps.get(i).name);
                // Set on every bind; a float size given without a unit is read as scaled pixels.
                adItemHolder.title.setTextSize(11);
                adItemHolder.title.setSelected(true);
            } catch (Exception e) {

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // attachToRoot is false because RecyclerView attaches item views itself and rejects
            // views that already have a parent, while the parent still supplies layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdItemHolder(view);
        }
    }

}
