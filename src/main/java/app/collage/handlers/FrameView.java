package app.collage.handlers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import branorex.photofrm.familyimages.FrameActivity;

/**
 * One cell of a frame. A tap selects it and asks the gallery for a photo, which FrameActivity
 * hands back through setImage; the photo fills the cell, centre-cropped and turned by angle.
 */
public class FrameView extends View {

    public int frameShape;
    public int frameId;
    public Bitmap image;
    public float angle;
    public float frameWidth;
    public float frameHeight;
    /**
     * Shared by the placeholder text and the photo. The filter flag smooths the photo when it is
     * scaled.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FrameView(Context context, final FrameActivity activity) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled by density, so the label is 14 dp on every screen.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectCell(frameId);
                // The view has the application context, so the activity starts the picker.
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), FrameActivity.PICK_IMAGE);
            }
        });
    }

    public void setFrameSize(float w, float h, float angle) {
        frameWidth = w;
        frameHeight = h;
        this.angle = angle;
    }

    public void setFrame_id(int id) {
        frameId = id;
    }

    public void setImage(Bitmap bitmap) {
        // Only an empty cell that gets its first photo raises the count. Replacing or filtering a
        // photo leaves it unchanged.
        if (image == null) {
            FrameActivity.filledFrameCount++;
        }
        image = bitmap;
        invalidate();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            canvas.drawColor(Color.LTGRAY);
            paint.setColor(Color.DKGRAY);
            canvas.drawText("+ Photo", frameWidth / 2, frameHeight / 2, paint);
        } else {
            // The larger factor makes both sides cover the cell. For a 200x100 cell and a 400x400
            // photo, max(0.5, 0.25) = 0.5 gives 200x200, shifted by (0, -50).
            float s = Math.max(frameWidth / image.getWidth(), frameHeight / image.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((frameWidth - image.getWidth() * s) / 2, (frameHeight - image.getHeight() * s) / 2);
            // Turning comes last, about the cell centre, so the photo stays centred at any angle.
            m.postRotate(angle, frameWidth / 2, frameHeight / 2);
            canvas.drawBitmap(image, m, paint);
        }
        // A blue wash, as an art frame covers the cell's edges.
        if (isSelected()) {
            // Alpha 0x44 is about 27%, so the photo stays visible under the wash.
            canvas.drawColor(0x442196F3);
        }
    }
}
