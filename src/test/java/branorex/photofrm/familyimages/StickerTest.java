/*
 * Drives CollageViewMakerSticker directly, laid out at 800 by 1280, with two stickers that setUp
 * places: a 200-pixel red square and a 40-pixel blue one on top. touch() builds multi-pointer
 * MotionEvents from coordinate pairs and dispatches them, so tests can script drags and two-finger
 * pinches. Afterwards they read each sticker's centre, scale and rotation from the stickers list,
 * where index 0 is red and index 1 is blue.
 */
package branorex.photofrm.familyimages;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * Pointer index 1 shifted into the action's pointer-index bits, so ACTION_POINTER_DOWN |
     * SECOND marks the second finger.
     */
    private static final int SECOND = 1 << ACTION_POINTER_INDEX_SHIFT;
    private CollageViewMakerSticker view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CollageViewMakerSticker(activity);
        activity.setContentView(view);
        // Measuring and laying out by hand gives the view its 800x1280 size without waiting for a
        // frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1280);
        // Both start centred at (400, 320): red spans 300..500 x 220..420, blue 380..420 x 300..340 on top.
        view.addSticker(square(200, Color.RED));
        view.addSticker(square(40, Color.BLUE));
    }

    private static Bitmap square(int size, int color) {
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    /**
     * Each x,y pair becomes one pointer whose id is its index; n is half the array length, so an
     * odd trailing value is ignored. Returns whether the view consumed the event.
     */
    private boolean touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are both 0, and pressure and size are both 1.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void bothStickersDrawAndDragMovesTheTopOne() {
        Bitmap out = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // (310, 230) lies on red outside blue; at the shared centre (400, 320) blue, added last,
        // is drawn on top.
        assertEquals(Color.RED, out.getPixel(310, 230));
        assertEquals(Color.BLUE, out.getPixel(400, 320));

        // (395, 315) lies on both squares and blue, the top one, is taken; the move of (50, 60)
        // puts its centre at (450, 380) while red stays at (400, 320).
        assertTrue(touch(ACTION_DOWN, 395, 315));
        touch(ACTION_MOVE, 445, 375);
        touch(ACTION_UP, 445, 375);
        CollageViewMakerSticker.StickerItem red = view.stickers.get(0), blue = view.stickers.get(1);
        assertEquals(450, blue.centerX, 0.01);
        assertEquals(380, blue.centerY, 0.01);
        assertEquals(400, red.centerX, 0.01);
        assertEquals(320, red.centerY, 0.01);
    }

    @Test
    public void pinchScalesAndTurnsTheStickerUnderTheFirstFinger() {
        // x 350 is outside blue's 380..420, so only red is under the first finger. The fingers go
        // from 100 apart horizontally to 200 apart vertically, so scale doubles to 2, the line
        // between them turns PI/2 and the centre x stays 400.
        assertTrue(touch(ACTION_DOWN, 350, 320));
        touch(ACTION_POINTER_DOWN | SECOND, 350, 320, 450, 320);
        touch(ACTION_MOVE, 400, 220, 400, 420);
        touch(ACTION_POINTER_UP | SECOND, 400, 220, 400, 420);
        touch(ACTION_UP, 400, 220);
        CollageViewMakerSticker.StickerItem red = view.stickers.get(0);
        assertEquals(2, red.scaleX, 0.01);
        assertEquals(2, red.scaleY, 0.01);
        assertEquals(Math.PI / 2, red.rotation, 0.01);
        assertEquals(400, red.centerX, 0.01);
    }

    @Test
    public void dragOutOfViewIsRefusedAndEmptySpaceIsNotTaken() {
        // A move to x 2000 would take the centre past the 800-wide view, so blue stays at (400,
        // 320).
        assertTrue(touch(ACTION_DOWN, 400, 320));
        touch(ACTION_MOVE, 2000, 320);
        touch(ACTION_UP, 2000, 320);
        assertEquals(400, view.stickers.get(1).centerX, 0.01);
        assertEquals(320, view.stickers.get(1).centerY, 0.01);

        // (50, 50) is outside both squares, so the down is not consumed.
        assertFalse(touch(ACTION_DOWN, 50, 50));
    }
}
