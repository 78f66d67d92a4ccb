/*
 * Drives the home screen, the My Creations grid and the full-screen viewer under Robolectric,
 * checking which activity each button, tap or back press starts. setUp clears the static ad list
 * and turns ads off before every test, and with both off the taps start the next screen directly.
 * Tests that need pictures write real PNG files into the Family Photo Frame folder on emulated
 * external storage, then idle the main looper until the grid and pager show them as bitmaps.
 */
package branorex.photofrm.familyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.collage.handlers.ads.AdConfig;
import app.collage.handlers.ads.AdItem;
import branorex.photofrm.familyimages.localad.Splace_Activity;
import branorex.photofrm.familyimages.localad.TapToStartActivity;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The folder the My Creations screen lists; the toast test depends on it being created only
     * after its first build.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Family Photo Frame");

    @Before
    public void setUp() {
        Splace_Activity.adItems.clear();
        AdConfig.adsEnabled = false;
    }

    /**
     * Takes the next recorded start from the shadow's queue, so consecutive calls see successive
     * starts; if nothing was started the chained call throws a NullPointerException.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds, draining the main looper each round;
     * width() casts the drawable, so the view must already hold a BitmapDrawable, and the final
     * assert reports the last width seen.
     */
    private static void awaitBitmap(ImageView view, int width) throws InterruptedException {
        for (int i = 0; i < 500 && width(view) != width; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(width, width(view));
    }

    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackGoesToStart() {
        // setup() takes the activity through create, start and resume, so the buttons are wired
        // before they are clicked.
        MainActivitynew home = buildActivity(MainActivitynew.class).setup().get();
        home.findViewById(R.id.btn_creation).performClick();
        assertEquals(FrameActivity.class.getName(), next(home));
        home.findViewById(R.id.btn_mycreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(home));
        // Back from home starts TapToStartActivity instead of only closing.
        home.onBackPressed();
        assertEquals(TapToStartActivity.class.getName(), next(home));
    }

    @Test
    public void toastOnlyForAnEmptyFolder() {
        // This first build runs before the folder exists and must show no toast; only the second
        // build, after mkdirs, finds an empty folder and toasts.
        buildActivity(MyCreationActivity.class).setup();
        assertNull(ShadowToast.getLatestToast());
        dir.mkdirs();
        MyCreationActivity list = buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(0, ((GridView) list.findViewById(R.id.gv_folder)).getCount());
        assertEquals("Family Photo Frame is empty. Please load some images in it !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedCreationOpensInViewerAndShares() throws Exception {
        dir.mkdirs();
        // Two images of widths 30 and 40, both 20 high, so each is told apart by width alone.
        for (int w : new int[]{30, 40}) {
            ImageIO.write(new BufferedImage(w, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, w + ".png"));
        }
        MyCreationActivity list = buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_folder);
        // Idling lets the grid lay out its two children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        // Grid order follows the static imagePaths list, so the position of 40.png is looked up
        // rather than assumed.
        int pos = MyCreationActivity.imagePaths.indexOf(new File(dir, "40.png").getAbsolutePath());
        awaitBitmap((ImageView) grid.getChildAt(pos), 40);
        grid.performItemClick(grid.getChildAt(pos), pos, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OfflineLoveImagesFullActivity.class.getName(), open.getComponent().getClassName());
        // The viewer receives the tapped grid position as the "id" extra.
        assertEquals(pos, open.getIntExtra("id", -1));
        // An ad item that arrives after the grid was made finds no interstitial.
        Splace_Activity.adItems.add(new AdItem());
        grid.performItemClick(grid.getChildAt(pos), pos, 0);
        assertEquals(pos, shadowOf(list).getNextStartedActivity().getIntExtra("id", -1));
        // Back from the list returns to home.
        list.onBackPressed();
        assertEquals(MainActivitynew.class.getName(), next(list));

        // Built from the intent the tap produced, so the pager opens at the same position among
        // the two pages.
        OfflineLoveImagesFullActivity viewer = buildActivity(OfflineLoveImagesFullActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(pos, pager.getCurrentItem());
        // Share needs the page's bitmap loaded first; afterwards the viewer's bitmap field holds
        // the 40-wide picture.
        awaitBitmap(viewer.imageViews.get(pos), 40);
        viewer.findViewById(R.id.btn_share).performClick();
        assertEquals(40, viewer.bitmap.getWidth());
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file URI; its first two bytes are the JPEG start-of-image marker,
        // so the share writes a JPEG although the source was a PNG.
        byte[] jpeg = Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }
}
