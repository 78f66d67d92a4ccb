/*
 * Runs the deferred action recorded in activity.pendingAction once an interstitial ad is closed.
 * With value 1 it snapshots the finished collage into the static FrameActivity.collageBitmap and
 * opens SaveActivity for a result, or shows a toast if frames are still empty. With value 2 it
 * applies the frame at selectedFramePosition. Frames without an image load asynchronously through
 * CoordinateLoaderTask, and frames with one go straight through applyFrame. Both branches hide the
 * menus and call loadInterstitialAd. pendingAction is read here but not reset.
 */
package app.collage.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import app.collage.model.FrameItem;
import branorex.photofrm.Save.SaveActivity;
import branorex.photofrm.familyimages.FrameActivity;
import branorex.photofrm.familyimages.R;

public class FrameAdCloseListener extends AdListener {

    public final FrameActivity activity;

    public FrameAdCloseListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {

        if (activity.pendingAction == 1) {
            // Saving needs an image, either a chosen index of 0 or more or a picked image, and
            // every frame filled. With 3 frames and only 2 filled, the toast is shown instead.
            if ((FrameActivity.selectedImageIndex >= 0 || FrameActivity.pickedImage != null) && FrameActivity.filledFrameCount == FrameActivity.frameViews.size()) {
                if (FrameActivity.pickedImage != null) {
                    // A picked image forces the index to 0 so that SaveActivity has a valid
                    // selection.
                    FrameActivity.selectedImageIndex = 0;
                }
                activity.collageLayout.setDrawingCacheEnabled(true);
                activity.collageLayout.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
                // The cache bitmap is copied as a mutable ARGB_8888 bitmap before the cache is
                // disabled, because disabling it releases the view-owned cache.
                FrameActivity.collageBitmap = activity.collageLayout
                        .getDrawingCache()
                        .copy(Bitmap.Config.ARGB_8888, true);
                activity.collageLayout.setDrawingCacheEnabled(false);
                activity.startActivityForResult(
                        new Intent(activity.getApplicationContext(), SaveActivity.class), 222);
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(), "Please Insert Image!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            activity.menuLayout.setVisibility(View.GONE);
            activity.subMenuLayout.setVisibility(View.GONE);
            activity.loadInterstitialAd();
        }
        // The two pendingAction checks are separate ifs, not else-if, so each is tested after the
        // other has run.
        if (activity.pendingAction == 2) {
            FrameItem frame = activity.getFrame(activity.selectedFramePosition);
            activity.menuLayout.setVisibility(View.GONE);
            activity.subMenuLayout.setVisibility(View.GONE);
            FrameActivity.FrameAdapter adapter = activity.frameAdapter;
            // The adapter's highlighted position follows the chosen frame before the list is
            // redrawn.
            adapter.selectedPosition = activity.selectedFramePosition;
            adapter.notifyDataSetChanged();
            if (frame.image == null) {
                activity.loadFromCoordinates = true;
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingView.startAnimation(activity.loadingAnimation);
                int w = frame.width;
                int h = frame.height;
                String str = frame.coordinates;
                // If the frame's width or height is 0, the loading view is shown but no loader
                // task starts and the collage params are left as they were.
                if (w != 0 && h != 0) {
                    // The collage is reset to wrap content, centred between the header and the
                    // lower bar, before the new frame's layout is built.
                    activity.collageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.collageLayout.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.addRule(RelativeLayout.BELOW, R.id.header_layout);
                    lp.addRule(RelativeLayout.ABOVE, R.id.lower_layout);
                    activity.collageLayout.invalidate();
                    activity.new CoordinateLoaderTask(w, h, str).execute(new String[0]);
                }
            } else {
                activity.loadFromCoordinates = false;
                // Frames that carry an image publish their coordinate string through the static
                // coordinateData field before applyFrame runs.
                FrameActivity.coordinateData = frame.coordinates;
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingView.startAnimation(activity.loadingAnimation);
                activity.collageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.collageLayout.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.header_layout);
                lp.addRule(RelativeLayout.ABOVE, R.id.lower_layout);
                activity.collageLayout.invalidate();
                activity.applyFrame(frame);
            }
            activity.adjustLayout.setVisibility(View.INVISIBLE);
            // The adjust controls are hidden and their seek bar is returned to 180 so that the
            // next frame starts from that value.
            activity.adjustSeekBar.setProgress(180);
            activity.adjustSeekBar.setVisibility(View.INVISIBLE);
            activity.adjustLabel.setVisibility(View.INVISIBLE);
            // -1 fails the index of 0 or more check used for saving, so an image must be chosen
            // again after a frame change.
            FrameActivity.selectedImageIndex = -1;
            activity.loadInterstitialAd();
        }

    }
}
