/*
 * Exercises the frame editor, FrameActivity, under Robolectric with native graphics, so views draw
 * real pixels that the tests sample. Each test calls start(), which builds the activity and idles
 * the looper 100 ms; click and fill idle the same way after acting, because loaded cells and
 * results arrive through the looper. Frame 0 shows frame art over two cells, while frame 1 builds
 * three cells through CoordinateLoaderTask with the art hidden. Cells are filled by answering
 * their gallery request with a generated PNG, and saving hands a composed bitmap to SaveActivity,
 * which writes it to the Family Photo Frame folder.
 */
package branorex.photofrm.familyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.collage.handlers.FrameView;
import app.collage.handlers.ads.AdItem;
import branorex.photofrm.Save.SaveActivity;
import branorex.photofrm.familyimages.localad.Splace_Activity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Wide enough for a new sticker, which always starts at (400, 320).
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameEditorTest {
    /**
     * Holds the pictures that fill writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FrameActivity activity;

    @Before
    public void setUp() {
        // A fresh empty list means start() finds no ad item unless a test adds one before calling
        // it.
        Splace_Activity.adItems = new ArrayList<>();
        // CoordinateLoaderTask's background step runs at once; its result still goes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start() {
        activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        idle();
    }

    /**
     * Advances the paused main looper's clock 100 ms and runs everything due by then, including
     * delayed posts inside that window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens the frame list and taps an entry; callers idle afterwards when they need the frame's
     * cells.
     */
    private void chooseFrame(int position) {
        click(R.id.fe_btn_frames);
        GridView list = activity.findViewById(R.id.fe_menu_layout);
        // The position is passed as the item id as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Taps the cell and answers its gallery request with a picture, red on the left and blue on the right. */
    private void fill(int cell) throws IOException {
        // Tapping a cell must start an ACTION_GET_CONTENT for images, which is checked before it
        // is answered.
        FrameActivity.frameViews.get(cell).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A 40x20 picture: red in columns 0 to 19, and clipRect limits drawColor to columns 20 to
        // 39, which turn blue.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(20, 0, 40, 20);
        canvas.drawColor(Color.BLUE);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as the result loads it into the tapped cell; the idle lets that
        // finish.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * Renders the view at its laid-out size into a new bitmap, so the view must already be
     * measured to a non-zero size.
     */
    private static Bitmap draw(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    /**
     * Compares channels instead of exact colours, since overlays tint the pixels.
     */
    private static boolean redLeads(int color) {
        return Color.red(color) > Color.blue(color);
    }

    @Test
    public void opensWithFirstFrameThenBuildsEitherKindFromTheListAndBackGoesHome() {
        start();
        // Frame 0 opens with two cells, the art shown and the loading view gone.
        assertEquals(2, FrameActivity.frameViews.size());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.frameArt.getVisibility());
        assertEquals(0, FrameActivity.selectedImageIndex);

        // Frame 1 ends with three cells from coordinates, the art hidden, the menu closed and the
        // adapter marking position 1.
        chooseFrame(1);
        // Cells only: the loading view shows until CoordinateLoaderTask's cells stand.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        idle();
        assertEquals(3, FrameActivity.frameViews.size());
        assertTrue(activity.loadFromCoordinates);
        assertEquals(View.GONE, activity.frameArt.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        assertEquals(1, activity.frameAdapter.selectedPosition);

        // Going back to frame 0 restores two cells and the art.
        chooseFrame(0);
        idle();
        assertEquals(2, FrameActivity.frameViews.size());
        assertEquals(View.VISIBLE, activity.frameArt.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // Back starts home and finishes the editor.
        activity.onBackPressed();
        assertEquals(MainActivitynew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoadedInterstitialShowsFirstAndItsCloseAppliesTheFrameOrSaves() {
        // An ad item with a unit id present before start() gives the editor an interstitial.
        AdItem item = new AdItem();
        item.adUnitId = "test-unit";
        Splace_Activity.adItems.add(item);
        start();
        assertTrue(activity.interstitialAd.a());
        final int[] closed = {0};
        // The listener counts closes and forwards each to the activity's adCloseListener, so the
        // test sees the editor's own reaction to each close.
        activity.interstitialAd.a(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
                activity.adCloseListener.onAdClosed();
            }
        });

        // With an ad ready, choosing a frame goes through one close before the three cells stand.
        chooseFrame(1);
        idle();
        assertEquals(1, closed[0]);
        assertEquals(3, FrameActivity.frameViews.size());
        assertTrue(activity.interstitialAd.a());

        // Save also passes through a close first, then toasts because no cell is filled.
        click(R.id.fe_btn_save);
        assertEquals(2, closed[0]);
        assertEquals("Please Insert Image!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPhotoFillsTheCellTurnsWithTheSeekBarAndTakesTheFilter() throws IOException {
        start();
        FrameView cell = FrameActivity.frameViews.get(0);
        // The adjust row stays invisible until a cell holds a picture.
        assertEquals(View.INVISIBLE, activity.adjustLayout.getVisibility());
        fill(0);
        assertNotNull(cell.image);
        assertEquals(1, FrameActivity.filledFrameCount);
        assertEquals(View.VISIBLE, activity.adjustSeekBar.getVisibility());
        // The selected cell has a blue wash over it, so the sides are told apart by which colour leads.
        Bitmap before = draw(cell);
        // Sampled 10 px in from each edge at mid-height: red leads on the left and blue on the
        // right, as in the picture.
        assertTrue(redLeads(before.getPixel(10, cell.getHeight() / 2)));
        assertFalse(redLeads(before.getPixel(cell.getWidth() - 10, cell.getHeight() / 2)));

        // The seek bar runs 0 to 360; at 270 the red side is expected at the top and the blue side
        // at the bottom, sampled 10 px from those edges.
        assertEquals(360, activity.adjustSeekBar.getMax());
        activity.adjustSeekBar.setProgress(270);
        Bitmap turned = draw(cell);
        assertTrue(redLeads(turned.getPixel(cell.getWidth() / 2, 10)));
        assertFalse(redLeads(turned.getPixel(cell.getWidth() / 2, cell.getHeight() - 10)));

        Bitmap photo = cell.image;
        // The filter swaps in a new ARGB_8888 bitmap without counting the cell as filled again.
        click(R.id.fe_btn_filter);
        assertNotSame(photo, cell.image);
        assertEquals(Bitmap.Config.ARGB_8888, cell.image.getConfig());
        assertEquals(1, FrameActivity.filledFrameCount);
    }

    @Test
    public void saveNeedsEveryCellThenKeepsTheStickerAndOpensMyCreations() throws IOException {
        start();
        fill(0);
        // With one of the two cells filled, save only toasts and starts nothing.
        click(R.id.fe_btn_save);
        assertEquals("Please Insert Image!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        fill(1);
        // Picking a sticker adds one to the sticker view and closes the submenu.
        click(R.id.btn_stickers);
        assertEquals(View.VISIBLE, activity.subMenuLayout.getVisibility());
        click(R.id.fe_sticker_circle);
        assertEquals(1, activity.stickerView.getSize());
        assertEquals(View.GONE, activity.subMenuLayout.getVisibility());

        // With every cell filled, save sets the static collageBitmap and starts SaveActivity for
        // result with request code 222.
        click(R.id.fe_btn_save);
        ShadowActivity.IntentForResult save = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), save.intent.getComponent().getClassName());
        assertEquals(222, save.requestCode);
        assertNotNull(FrameActivity.collageBitmap);

        SaveActivity saveActivity = Robolectric.buildActivity(SaveActivity.class, save.intent).setup().get();
        // Saving finishes SaveActivity with RESULT_OK and leaves exactly one file in the folder.
        saveActivity.findViewById(R.id.fe_btn_save_file).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(saveActivity).getResultCode());
        assertTrue(saveActivity.isFinishing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Family Photo Frame").listFiles();
        assertEquals(1, saved.length);
        // The sticker, drawn over the cells, is in the written file.
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // Sampled at (400, 320), where a new sticker starts per the class comment, with the
            // colour the test expects for it.
            assertEquals(Color.rgb(244, 67, 54), BitmapFactory.decodeStream(in).getPixel(400, 320));
        }

        // Handing RESULT_OK back for that request makes the editor open My Creations and finish.
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, null);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
