/*
 * Covers the launch flow. Splace_Activity loads the ad feed and opens TapToStartActivity, which
 * lists more apps, opens store links, passes on to PermissionActivity and sends back presses to
 * AdViewExitActivity. The ad lists and the ads flag are static fields shared by these screens, so
 * setUp empties both lists and turns ads off before each test. Tests that need entries add them
 * before building the screen that reads them. The feed test runs AdFeedServer's HttpServer and
 * stops it in finally whether or not the launch succeeds.
 */
package branorex.photofrm.familyimages.localad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import adfeed.AdFeedServer;
import app.collage.handlers.ads.AdConfig;
import app.collage.handlers.ads.AdItem;
import branorex.photofrm.familyimages.PermissionActivity;
import branorex.photofrm.familyimages.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Splace_Activity.adItems.clear();
        Splace_Activity.moreApps.clear();
        AdConfig.adsEnabled = false;
    }

    /**
     * Builds a more-apps entry whose store URL is the market details link for its package id.
     */
    private static AdItem app(String name, String packageId) {
        AdItem item = new AdItem();
        item.name = name;
        item.packageId = packageId;
        item.storeUrl = "market://details?id=" + packageId;
        return item;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // Starts the launcher and waits for its background load to open the next screen.
    private static Intent launch() throws InterruptedException {
        Splace_Activity splash = Robolectric.buildActivity(Splace_Activity.class).setup().get();
        // Polls up to 100 rounds of 50 ms, about five seconds, draining the looper each round; it
        // peeks so the start stays queued for the return below.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static TapToStartActivity tapToStart() {
        return Robolectric.buildActivity(TapToStartActivity.class).setup().get();
    }

    @Test
    public void splashFillsAdsFromFeedThenOpensTapToStart() throws Exception {
        HttpServer server = AdFeedServer.start();
        try {
            assertEquals(TapToStartActivity.class.getName(), target(launch()));
        } finally {
            server.stop(0);
        }
        // The feed's values land in AdConfig and the static lists: one interstitial unit and two
        // more-apps entries carrying icon and privacy URLs.
        assertTrue(AdConfig.adsEnabled);
        assertEquals("sample-app-id-0001", AdConfig.appId);
        assertEquals("sample-native-unit-0001", AdConfig.nativeAdUnitId);
        assertEquals(1, Splace_Activity.adItems.size());
        assertEquals("sample-interstitial-unit-0001", Splace_Activity.adItems.get(0).adUnitId);
        assertEquals(2, Splace_Activity.moreApps.size());
        AdItem first = Splace_Activity.moreApps.get(0);
        assertEquals("Sample Sketch Pad", first.name);
        assertEquals("com.example.sketchpad", first.packageId);
        assertEquals("market://details?id=com.example.sketchpad", first.storeUrl);
        assertEquals("http://127.0.0.1:8089/icon.png", first.iconUrl);
        assertEquals("https://example.com/privacy", first.privacyUrl);
    }

    @Test
    public void splashWithoutFeedGoesOnWithEmptyListsAndAdsOff() throws Exception {
        // Stale entries and ads on, with no server running: the failed load must empty both lists
        // and turn ads off instead of keeping the old data.
        Splace_Activity.moreApps.add(app("Old", "com.example.old"));
        Splace_Activity.adItems.add(new AdItem());
        AdConfig.adsEnabled = true;
        assertEquals(TapToStartActivity.class.getName(), target(launch()));
        assertTrue(Splace_Activity.moreApps.isEmpty());
        assertTrue(Splace_Activity.adItems.isEmpty());
        assertFalse(AdConfig.adsEnabled);
    }

    @Test
    public void stripListsMoreAppsAndTapOpensThePlayListing() {
        Splace_Activity.moreApps.add(app("Sketch", "com.example.sketch"));
        Splace_Activity.moreApps.add(app("Notes", "com.example.notes"));
        TapToStartActivity activity = tapToStart();
        // Idling lets the RecyclerView bind its two rows in list order.
        shadowOf(getMainLooper()).idle();
        RecyclerView strip = activity.findViewById(R.id.ad_recycle_view);
        assertEquals(2, strip.getChildCount());
        assertEquals("Sketch", ((TextView) strip.getChildAt(0).findViewById(R.id.adview_title)).getText().toString());
        assertEquals("Notes", ((TextView) strip.getChildAt(1).findViewById(R.id.adview_title)).getText().toString());
        // Tapping a row starts a view of that entry's store URL.
        strip.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsButtonOpensFirstStoreUrlOrAsksForConnection() {
        TapToStartActivity activity = tapToStart();
        // With no entries the button toasts and no start is recorded on the application shadow.
        activity.findViewById(R.id.btn_moreapp).performClick();
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        Splace_Activity.moreApps.add(app("Sketch", "com.example.sketch"));
        Splace_Activity.moreApps.add(app("Notes", "com.example.notes"));
        // With entries it opens the first entry's store URL.
        activity.findViewById(R.id.btn_moreapp).performClick();
        assertEquals("market://details?id=com.example.sketch",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void startOpensPermissionAtOnceWithoutAdsOrAfterTheInterstitial() {
        TapToStartActivity activity = tapToStart();
        // With ads off there is no interstitial, so the tap opens PermissionActivity straight
        // away.
        activity.findViewById(R.id.btn_taptostart).performClick();
        assertEquals(PermissionActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        assertNull(activity.interstitialAd);

        AdItem ad = new AdItem();
        ad.adUnitId = "unit-1";
        Splace_Activity.adItems.add(ad);
        // An ad item that arrives after the screen was made finds no interstitial.
        activity.findViewById(R.id.btn_taptostart).performClick();
        assertEquals(PermissionActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        // A new screen built after the ad item was added does create its interstitial.
        activity = tapToStart();
        assertTrue(activity.interstitialAd.a());
        // The tap goes through the ad, and after it closes PermissionActivity starts with
        // FLAG_ACTIVITY_CLEAR_TOP.
        activity.findViewById(R.id.btn_taptostart).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), target(intent));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The listener requested the next interstitial once the ad closed.
        assertTrue(activity.interstitialAd.a());
    }

    @Test
    public void backAsksToExitWhereNoReturnsAndYesFinishes() {
        TapToStartActivity activity = tapToStart();
        // Back does not finish the screen; it starts AdViewExitActivity.
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdViewExitActivity.class.getName(), target(intent));

        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // No starts TapToStartActivity again and finishes the exit screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(TapToStartActivity.class.getName(), target(shadowOf(exit).getNextStartedActivity()));
        assertTrue(exit.isFinishing());

        // Built without an intent this time; yes finishes it and starts nothing.
        exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
