/*
 * Robolectric tests of how the home screen (MainActivitynew) and MyCreationActivity react to the
 * static feed state: the native ad cards, the uncancellable wait dialog, and the interstitial that
 * runs before each button's next screen. setUp rebuilds that state before each test, and each case
 * either adds an interstitial entry first or leaves the list empty.
 */
package branorex.photofrm.familyimages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.collage.handlers.MainAdCloseListener;
import app.collage.handlers.ads.AdConfig;
import app.collage.handlers.ads.AdItem;
import branorex.photofrm.familyimages.localad.Splace_Activity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Statics would otherwise carry over from the previous test in the same process, so each test
     * starts with empty lists, ads on and known ids.
     */
    @Before
    public void setUp() {
        Splace_Activity.adItems = new ArrayList<>();
        Splace_Activity.moreApps = new ArrayList<>();
        AdConfig.adsEnabled = true;
        AdConfig.appId = "test-app";
        AdConfig.nativeAdUnitId = "native-unit";
    }

    /**
     * One interstitial entry; the last test shows that a screen built before an entry existed
     * doesn't pick it up later.
     */
    private static void addAdItem() {
        AdItem item = new AdItem();
        item.adUnitId = "interstitial-unit";
        Splace_Activity.adItems.add(item);
    }

    /**
     * setup() takes the activity through create, start and resume, and idling the main looper then
     * runs work posted during startup before the asserts.
     */
    private static MainActivitynew startHome() {
        MainActivitynew activity = Robolectric.buildActivity(MainActivitynew.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The card must be visible and its text must contain the native unit id; the text is also the
     * assert message, so a failure shows what was there.
     */
    private static void assertCardShowsAd(Activity activity, int cardId, int templateId) {
        assertEquals(View.VISIBLE, activity.findViewById(cardId).getVisibility());
        String text = ((TextView) activity.findViewById(templateId)).getText().toString();
        assertTrue(text, text.contains(AdConfig.nativeAdUnitId));
    }

    @Test
    public void homeShowsBothNativeAdCardsWhenAdsEnabled() {
        MainActivitynew activity = startHome();
        assertCardShowsAd(activity, R.id.card_admobsmallnative, R.id.admobsmallnative);
        assertCardShowsAd(activity, R.id.card_admobmediumnative, R.id.admobmediumnative);
    }

    @Test
    public void homeKeepsNativeAdCardsHiddenWhenAdsDisabled() {
        // Set before the screen is built, so the home screen starts with ads off.
        AdConfig.adsEnabled = false;
        MainActivitynew activity = startHome();
        assertEquals(View.GONE, activity.findViewById(R.id.card_admobsmallnative).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_admobmediumnative).getVisibility());
    }

    @Test
    public void myCreationFillsItsNativeAdCardWhenAdItemsExist() {
        // The creations screen fills its card only when an interstitial entry exists, so one is
        // added first.
        addAdItem();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertCardShowsAd(activity, R.id.card_admobsmallnative, R.id.admobsmallnative);
    }

    @Test
    public void waitDialogShowsUncancellableUntilItsDelayEnds() {
        addAdItem();
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The clock moves a few frames during setup, so check a little before and after 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertTrue(dialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
    }

    private static void assertAdThenOpens(int buttonId, Class<?> next, int action) {
        // An ad item must exist before startHome, since an entry added later gives no
        // interstitial.
        addAdItem();
        final MainActivitynew activity = startHome();
        assertTrue(activity.interstitialAd.a());
        final boolean[] closed = {false};
        // The subclass records that the close ran, then calls the normal listener so its
        // navigation still happens.
        activity.interstitialAd.a(new MainAdCloseListener(activity) {
            @Override
            public void onAdClosed() {
                closed[0] = true;
                super.onAdClosed();
            }
        });
        activity.findViewById(buttonId).performClick();
        assertTrue(closed[0]);
        // The action number tells which button ran: 1 for creation, 2 for my creations.
        assertEquals(action, activity.pendingAction);
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // activity started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // The home screen finishes once it moves on, so back doesn't return to it.
        assertTrue(activity.isFinishing());
        // The close listener loads the next interstitial at once.
        assertTrue(activity.interstitialAd.a());
    }

    @Test
    public void creationShowsInterstitialThenOpensFrameEditor() {
        assertAdThenOpens(R.id.btn_creation, FrameActivity.class, 1);
    }

    @Test
    public void myCreationShowsInterstitialThenOpensCreations() {
        assertAdThenOpens(R.id.btn_mycreation, MyCreationActivity.class, 2);
    }

    @Test
    public void withoutAdItemsNoWaitAndCreationOpensAtOnce() {
        MainActivitynew activity = startHome();
        assertNull(ShadowDialog.getLatestDialog());
        // With no entries at creation, the screen makes no wait dialog and no interstitial.
        assertNull(activity.interstitialAd);
        activity.findViewById(R.id.btn_creation).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Ad items that arrive after the screen was made find no interstitial: both go straight on.
        addAdItem();
        activity.findViewById(R.id.btn_creation).performClick();
        // The first click's intent was already read off the queue, so this reads the intent from
        // the second click.
        assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_mycreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
