/*
 * Shows a stack of bitmap stickers on a transparent view and lets touch input move, scale and
 * rotate each one. Stickers live in the stickers list. onDraw paints them in list order, and the
 * hit test in a(b_2) walks the same list backwards, so the sticker drawn last is the one picked.
 * onTouchEvent hands every event to touchHandler, which is built with this view. The a(...)
 * overrides read a sticker's pose into a c_2 and write a new pose back through applyTouch and
 * setPose, with controlMode bits choosing the scaling style and rotation.
 */
package branorex.photofrm.familyimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import k.b.a.a.a.b_2;
import k.b.a.a.a.c_2;

public class CollageViewMakerSticker extends View implements k.b.a.a.a.a_2<CollageViewMakerSticker.StickerItem>{
    /**
     * One sticker: its bitmap, the drawable made from it, and its pose as centre, scale, rotation
     * in radians, and the unrotated box derived from them.
     */
    public class StickerItem {
        public Bitmap bitmap;

        /**
         * setPose tests the sticker against a fixed 800 by 1280 area taken from these fields, not
         * against the view's size.
         */
        public int maxHeight = 1280;
        public int maxWidth = 800;
        public boolean keepInside = true;
        public float centerX;
        public float centerY;
        public float rotation;
        public float scaleX;
        public float scaleY;
        public int width;
        public int height;
        public Drawable drawable;

        public float top;
        public float left;
        public float bottom;
        public float right;


        public StickerItem(Bitmap bmp) {
            bitmap = bmp;
        }

        /**
         * Must run before draw or setPose, since drawable, width and height are set only here. The
         * start pose is centre (400, 320) at scale 1 with no rotation. When width and height are
         * not negative, the box then contains its centre, so this pose always passes setPose's
         * check.
         */
        public void initLayout() {
            drawable = new BitmapDrawable(getResources(), bitmap);
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            float x = maxWidth/2;
            float y = maxHeight/4;
            float vsx = 1.0f;
            float vsy = 1.0f;
            float rot = 0.0f;
            setPose(x, y, vsx, vsy, rot);
        }

        // Rejects a pose that would move the sticker completely out of the visible area.
        public final boolean setPose(float x, float y, float sx, float sy, float rot) {
            // Half-sizes use integer halves before scaling: a 301-pixel-wide bitmap at sx 2 gives
            // w2 = 150*2 = 300. Width 200, height 100, scale 1 and centre (400, 320) give left
            // 300, right 500, top 270, bottom 370.
            float border = 10;
            float w2 = (width/2)*sx;
            float h2 = (height/2)*sy;
            float tempLeft = x-w2, tempTop = y-h2, tempRight = x+w2, tempBottom = y+h2;
            // A pose is refused only when the whole box lies past a 10-pixel border on some side,
            // for example left above 790 or bottom below 10; partial overlap is accepted. On
            // refusal no field changes, so the sticker keeps its last pose.
            if(tempLeft > maxWidth-border || tempRight < border || tempTop > maxHeight-border || tempBottom < border) return false;
            centerX = x;
            centerY = y;
            scaleX = sx;
            scaleY = sy;
            rotation = rot;
            left = tempLeft;
            top = tempTop;
            right = tempRight;
            bottom = tempBottom;
            return true;
        }

        public void draw(Canvas cvs) {
            cvs.save();
            float boundsCenterX = (right + left) / 2;
            float boundsCenterY = (bottom + top) / 2;

            // Bounds are truncated to ints and stay unrotated; the canvas rotation below turns the
            // drawing, while hit testing still uses this box.
            drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            cvs.translate(boundsCenterX, boundsCenterY);
            // rotation is kept in radians and Canvas.rotate takes degrees, so pi becomes 180.
            cvs.rotate(rotation * 180.0f / (float) Math.PI);
            cvs.translate(-boundsCenterX, -boundsCenterY);
            drawable.draw(cvs);
            // restore undoes the translate and rotate, so the next sticker starts from the
            // untransformed canvas.
            cvs.restore();
        }

        public boolean applyTouch(c_2 s) {
            float mx = s.a, my = s.b;
            // With controlMode bit 2 set, x and y scale come separately from d and e; otherwise
            // both take c. A cleared flag yields 1.0, not the current scale.
            float vsx = (controlMode&2) != 0 ? (s.h ? s.d : 1.0f) : (s.g ? s.c : 1.0f);
            float vsy = (controlMode&2) != 0 ? (s.h ? s.e : 1.0f) : (s.g ? s.c : 1.0f);
            // A cleared rotation flag gives 0, dropping any earlier rotation.
            float rot = s.i ? s.f : 0.0f;
            return setPose(mx, my, vsx, vsy, rot);
        }
    }

    /**
     * Index 0 is drawn first, so later stickers cover earlier ones.
     */
    public ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();

    public k.b.a.a.a<StickerItem> touchHandler = new k.b.a.a.a<StickerItem>(this);

    public k.b.a.a.a.b_2 touchState = new b_2();

    public boolean showBorder = true;
    /**
     * Bit 1 allows rotation, and bit 2 switches from uniform to separate x/y scale. The default 1
     * gives uniform scaling with rotation.
     */
    public int controlMode = 1;
    public static float defaultWidth = 100, defaultHeight = 100;

    public int getSize(){
        return stickers.size();
    }

    @Override
    public void onDraw(Canvas cvs) {
        super.onDraw(cvs);
        int size = stickers.size();
        for(int i = 0;i<size;++i) {
            stickers.get(i).draw(cvs);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return touchHandler.a(event);
    }

    public CollageViewMakerSticker(Context context) {
        this(context, null);
    }

    public CollageViewMakerSticker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageViewMakerSticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns the new sticker count and redraws. Each pass of the loop lays out the last, newly
     * added sticker, so earlier stickers keep their poses.
     */
    public int addSticker(Bitmap bmp) {
        stickers.add(new StickerItem(bmp));
        int size = stickers.size();
        for(int i = 0;i<size;++i) {
            stickers.get(size-1).initLayout();
        }
        invalidate();
        return size;
    }

    @Override
    public StickerItem a(b_2 s) {
        float mx = s.f, my = s.g;
        int size = stickers.size();
        for(int i = size-1;i >= 0;--i) {
            StickerItem item = stickers.get(i);
            boolean hitTestResult = mx >= item.left && mx <= item.right && my >= item.top && my <= item.bottom;
            if(hitTestResult) {
                return item;
            }
        }
        return null;
    }
    @Override
    public void a(StickerItem sticker, c_2 params) {
        // Fills params from the current pose. With controlMode 1, g and i are true and h is false.
        // c is the mean of both scales, for example 1.0 and 2.0 give 1.5, and any zero scale is
        // sent as 1.0.
        float x = sticker.centerX, y = sticker.centerY;
        boolean scalable = (controlMode&2) == 0;
        float vsx = sticker.scaleX, vsy = sticker.scaleY;
        float vs = (vsx + vsy) / 2;
        boolean scaleUv = (controlMode&2) != 0;
        float su = sticker.scaleX;
        float sv = sticker.scaleY;
        boolean rotatable = (controlMode&1) != 0;
        float rot = sticker.rotation;
        params.a = x; params.b = y; params.g = scalable; params.c = vs == 0 ? 1.0f : vs; params.h = scaleUv; params.d = su == 0 ? 1.0f : su; params.e = sv == 0 ? 1.0f : sv; params.i = rotatable; params.f = rot;
    }
    @Override
    public void a(StickerItem sticker, b_2 s) {
        // Hands the state to touchState and redraws; the sticker argument is not used.
        touchState.a(s);
        invalidate();
    }
    @Override
    public boolean a(StickerItem sticker, c_2 s, b_2 state) {
        touchState.a(state);
        // Redraws only when setPose accepted the pose, and returns that result to the caller.
        boolean result = sticker.applyTouch(s);
        if(result)
            invalidate();
        return result;
    }
}
