/*
 * Sizes the collage once the container has been measured, then rebuilds one FrameView per cell
 * rectangle. onPreDraw unregisters itself first, so the work runs on a single pre-draw pass only.
 * It reads the container's measured size and stores half of it in CollageViewMakerSticker's static
 * defaults. Both collage layers are then given that size. The cell rectangles come from
 * frameActivity.calculateRects, and the resulting views replace the static
 * FrameActivity.frameViews list and the children of framesLayout.
 */
package app.collage.handlers;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import branorex.photofrm.familyimages.CollageViewMakerSticker;
import branorex.photofrm.familyimages.FrameActivity;
import branorex.photofrm.familyimages.R;

import java.util.ArrayList;

public class CollageLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    public final FrameActivity.CollageTask collageTask;

    public CollageLayoutListener(FrameActivity.CollageTask collageTask) {
        this.collageTask = collageTask;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first stops each later draw from rebuilding every frame view
        // again.
        collageTask.frameActivity.collageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        int finalHeight = collageTask.frameActivity.collageContainer.getMeasuredHeight();
        int finalWidth = collageTask.frameActivity.collageContainer.getMeasuredWidth();
        // Example: a 1080 by 1440 container gives sticker defaults of 540 by 720.
        CollageViewMakerSticker.defaultWidth = finalWidth / 2;
        CollageViewMakerSticker.defaultHeight = finalHeight / 2;
        // Fresh params drop any earlier rules, so the centring and the header and lower-bar rules
        // are added again below.
        collageTask.frameActivity.collageLayout.setLayoutParams(new RelativeLayout.LayoutParams(finalWidth, finalHeight));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collageTask.frameActivity.collageLayout.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.header_layout);
        lp.addRule(RelativeLayout.ABOVE, R.id.lower_layout);
        collageTask.frameActivity.collageLayout.invalidate();
        collageTask.frameActivity.framesLayout.setLayoutParams(new RelativeLayout.LayoutParams(finalWidth, finalHeight));
        ((RelativeLayout.LayoutParams) collageTask.frameActivity.framesLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        collageTask.frameActivity.framesLayout.invalidate();
        // The scale factors are the container size divided by the frame's base size, so the stored
        // coordinates map onto the measured area.
        collageTask.rects = collageTask.frameActivity.calculateRects(finalWidth / collageTask.frameActivity.frameBaseWidth, finalHeight / collageTask.frameActivity.frameBaseHeight, collageTask.coordinates);
        // A new shared list and emptied layout keep frameViews index i matching the frame id set
        // at setFrame_id(i).
        FrameActivity.frameViews = new ArrayList<>();
        FrameActivity.frameViews.clear();
        collageTask.frameActivity.framesLayout.removeAllViews();
        for (int i = 0; i < collageTask.rects.size(); i++) {
            FrameView frameView = new FrameView(collageTask.frameActivity.getApplicationContext(), collageTask.frameActivity);
            float x1 = collageTask.rects.get(i).left;
            float y1 = collageTask.rects.get(i).top;
            // The rectangle becomes a size plus a top-left margin; left 10, top 20, right 110,
            // bottom 220 gives a 100 by 200 view placed at margin (10, 20).
            float w = collageTask.rects.get(i).right - x1;
            float h = collageTask.rects.get(i).bottom - y1;
            frameView.setFrameSize(w, h, 0.0f);
            frameView.setFrame_id(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) w, (int) h);
            params.setMargins((int) x1, (int) y1, 0, 0);
            frameView.setLayoutParams(params);
            FrameActivity.frameViews.add(frameView);
            frameView.frameShape = FrameActivity.frameShape;
            collageTask.frameActivity.framesLayout.addView(frameView);
            // The first frame is selected only after it has been added to framesLayout. With no
            // rectangles, nothing is selected.
            if (i == 0) {
                collageTask.frameActivity.selectFirstFrame();
            }
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
