/*
 * The collage editor. It reads the frame list from the fe_frames string array, then builds the
 * first frame: applyFrame sets the base size and art and starts a CollageTask, which registers a
 * pre-draw listener on the container. calculateRects gets its scale factors from that listener,
 * and selectFirstFrame runs once the new cells exist. Cells are FrameViews in the static
 * frameViews list and are matched to indexes by frameId. A tap on a cell selects it and opens the
 * picker, and onActivityResult decodes the photo into the selected cell. The statics outlive this
 * screen and are shared with FrameView and SaveActivity.
 */
package branorex.photofrm.familyimages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.collage.handlers.CollageLayoutListener;
import app.collage.handlers.FrameAdCloseListener;
import app.collage.handlers.FrameView;
import app.collage.handlers.RenderScriptLutFilter;
import app.collage.model.FrameItem;

import branorex.photofrm.familyimages.localad.Splace_Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The collage editor: a frame's cells take photos from the gallery, can be turned and filtered,
 * carry stickers, and the whole collage is saved through SaveActivity. Choosing a frame and
 * saving run through FrameAdCloseListener, after an interstitial when one is loaded.
 */
public class FrameActivity extends AppCompatActivity {

    /**
     * Request code the cells use for the gallery picker; onActivityResult checks for it before
     * putting a photo into a cell.
     */
    public static final int PICK_IMAGE = 111;

    /**
     * Static, so each FrameView and the listeners can reach the cells without holding this
     * activity.
     */
    public static ArrayList<FrameView> frameViews = new ArrayList<>();
    public static int frameShape;
    /**
     * -1 means no cell is selected; onFilterClick and the seek bar both check for it.
     */
    public static int selectedImageIndex = -1;
    /** The last photo picked; the save check accepts it in place of a selection. */
    public static Bitmap pickedImage;
    /**
     * FrameView.setImage adds one only when a cell gets its first photo, and CollageTask.start
     * sets it back to zero for each new frame, so it counts the cells that hold a photo.
     */
    public static int filledFrameCount;
    /**
     * SaveActivity reads this for its preview and for the PNG it writes.
     */
    public static Bitmap collageBitmap;
    /**
     * The last cell string a CoordinateLoaderTask built a frame from.
     */
    public static String coordinateData;

    public View collageContainer;
    public RelativeLayout collageLayout;
    public RelativeLayout framesLayout;
    public ImageView frameArt;
    public CollageViewMakerSticker stickerView;
    public GridView menuLayout;
    public View subMenuLayout;
    public View loadingView;
    public Animation loadingAnimation;
    public View adjustLayout;
    public SeekBar adjustSeekBar;
    public TextView adjustLabel;
    public FrameAdapter frameAdapter;
    public InterstitialAd interstitialAd;
    public FrameAdCloseListener adCloseListener;
    public final ArrayList<FrameItem> frames = new ArrayList<>();
    public int selectedFramePosition;
    /** 1 saves, 2 applies the frame at selectedFramePosition, once the ad closes. */
    public int pendingAction;
    /**
     * When true, CollageTask.start hides the frame art, so only the cells show.
     */
    public boolean loadFromCoordinates;
    /**
     * The current frame's size in its own base units; calculateRects multiplies it by the scale
     * factor.
     */
    public int frameBaseWidth;
    public int frameBaseHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fe_activity_frame);
        collageContainer = findViewById(R.id.fe_collage_container);
        collageLayout = findViewById(R.id.fe_collage_layout);
        framesLayout = findViewById(R.id.fe_frames_layout);
        frameArt = findViewById(R.id.fe_frame_art);
        stickerView = findViewById(R.id.fe_sticker_view);
        menuLayout = findViewById(R.id.fe_menu_layout);
        subMenuLayout = findViewById(R.id.fe_sub_menu_layout);
        loadingView = findViewById(R.id.fe_loading);
        adjustLayout = findViewById(R.id.fe_adjust_layout);
        adjustSeekBar = findViewById(R.id.fe_adjust_seekbar);
        adjustLabel = findViewById(R.id.fe_adjust_label);
        // These statics keep the previous editor's values, so they are reset here; otherwise a
        // stale index or photo would carry over into the new screen.
        selectedImageIndex = -1;
        pickedImage = null;

        // Each item: name|overlay drawable (empty for none)|base width|base height|cells.
        for (String line : getResources().getStringArray(R.array.fe_frames)) {
            // split takes a regular expression, so the pipe is escaped; an unescaped | would match
            // the empty string and split between every character.
            String[] f = line.split("\\|");
            FrameItem frame = new FrameItem();
            frame.name = f[0];
            // getIdentifier finds the drawable by its resource name in this package, and returns 0
            // when no drawable has that name.
            frame.image = f[1].isEmpty() ? null : getResources().getIdentifier(f[1], "drawable", getPackageName());
            frame.width = Integer.parseInt(f[2]);
            frame.height = Integer.parseInt(f[3]);
            frame.coordinates = f[4];
            frames.add(frame);
        }
        frameAdapter = new FrameAdapter();
        menuLayout.setAdapter(frameAdapter);
        menuLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFramePosition = position;
                // Action 2 reads selectedFramePosition when it runs, so the position is stored
                // before the ad step.
                runAfterAd(2);
            }
        });
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedImageIndex >= 0) {
                    // The bar uses progress = angle + 180, so progress 90 turns the cell by -90
                    // degrees and 270 by +90. Progress set by selectCell also lands here, and it
                    // gives back the cell's own angle.
                    frameViews.get(selectedImageIndex).setAngle(progress - 180);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        adCloseListener = new FrameAdCloseListener(this);
        // An interstitial is made only when the feed gave ad items, using the first entry's unit
        // id. Otherwise interstitialAd stays null, and runAfterAd runs each action at once.
        if (Splace_Activity.adItems != null && Splace_Activity.adItems.size() > 0) {
            interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.a.setAdUnitId(Splace_Activity.adItems.get(0).adUnitId);
            interstitialAd.a(adCloseListener);
            loadInterstitialAd();
        }

        // Pulses the loading view between full and 30% opacity every half second, back and forth,
        // until selectFirstFrame clears it.
        loadingAnimation = new AlphaAnimation(1f, 0.3f);
        loadingAnimation.setDuration(500);
        loadingAnimation.setRepeatMode(Animation.REVERSE);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingView.startAnimation(loadingAnimation);
        // The editor opens on the first frame of the list.
        applyFrame(getFrame(0));
    }

    /**
     * Shows the interstitial when one is loaded, and its close runs the action; without one, the
     * listener runs it at once.
     */
    public void runAfterAd(int action) {
        // Stored before either branch, because the close listener reads it whether it runs after
        // the ad or is called straight away.
        pendingAction = action;
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.a.show();
        } else {
            adCloseListener.onAdClosed();
        }
    }

    public final void loadInterstitialAd() {
        // FrameAdCloseListener calls this also when there are no ad items and so no interstitial.
        if (interstitialAd == null) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.a.zzcg("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        interstitialAd.a.zza(builder.a().a);
    }

    public FrameItem getFrame(int position) {
        return frames.get(position);
    }

    public void applyFrame(FrameItem frame) {
        // The base size must be in place before the next layout pass, because calculateRects reads
        // it then.
        frameBaseWidth = frame.width;
        frameBaseHeight = frame.height;
        frameArt.setImageResource(frame.image);
        new CollageTask(frame.coordinates).start();
    }

    /**
     * The listener passes container over base size for each axis; the smaller factor serves both,
     * so the frame keeps its shape, centred in the container with its art sized to match.
     */
    public ArrayList<RectF> calculateRects(int scaleX, int scaleY, String coordinates) {
        // Example: a 1080×1500 container and a 100×150 frame with factors 10 and 12 give s = 10,
        // left = (1080 − 1000) / 2 = 40 and top = (1500 − 1500) / 2 = 0. Integer division drops
        // the odd pixel.
        int s = Math.min(scaleX, scaleY);
        int left = (collageContainer.getMeasuredWidth() - frameBaseWidth * s) / 2;
        int top = (collageContainer.getMeasuredHeight() - frameBaseHeight * s) / 2;
        // The art gets the scaled frame size and the same offset, so its holes sit over the cells.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(frameBaseWidth * s, frameBaseHeight * s);
        lp.setMargins(left, top, 0, 0);
        frameArt.setLayoutParams(lp);
        ArrayList<RectF> rects = new ArrayList<>();
        for (String cell : coordinates.split(";")) {
            String[] c = cell.split(",");
            // Each "l,t,r,b" cell is scaled by s and shifted by the offset; with the numbers
            // above, "0,0,50,75" becomes the rectangle 40,0 to 540,750.
            rects.add(new RectF(left + s * Float.parseFloat(c[0]), top + s * Float.parseFloat(c[1]),
                    left + s * Float.parseFloat(c[2]), top + s * Float.parseFloat(c[3])));
        }
        return rects;
    }

    /** Called once the new cells are added, so the loading view goes. */
    public void selectFirstFrame() {
        // Stops the endless pulse started in onCreate before hiding the view.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        selectCell(0);
    }

    /** Highlights the cell; the turn controls show only for a cell with a photo. */
    public void selectCell(int index) {
        selectedImageIndex = index;
        for (FrameView cell : frameViews) {
            // Every cell is updated, so only the chosen one draws FrameView's selection wash.
            cell.setSelected(cell.frameId == index);
        }
        FrameView cell = frameViews.get(index);
        // INVISIBLE keeps the controls' space in the layout, so the screen doesn't shift as the
        // selection moves between empty and filled cells.
        int visibility = cell.image != null ? View.VISIBLE : View.INVISIBLE;
        adjustLayout.setVisibility(visibility);
        adjustSeekBar.setVisibility(visibility);
        adjustLabel.setVisibility(visibility);
        // Sets the bar to the cell's angle, so dragging picks up from where that cell was turned.
        adjustSeekBar.setProgress((int) cell.angle + 180);
    }

    public void onFramesClick(View view) {
        subMenuLayout.setVisibility(View.GONE);
        // The frame list and the sticker menu are shown one at a time: opening one hides the
        // other, and a second tap hides it again.
        menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onStickersClick(View view) {
        menuLayout.setVisibility(View.GONE);
        subMenuLayout.setVisibility(subMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onStickerChosen(View view) {
        // The tapped view must be an ImageView holding a BitmapDrawable; its bitmap goes to the
        // sticker view.
        stickerView.addSticker(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
        subMenuLayout.setVisibility(View.GONE);
    }

    public void onFilterClick(View view) {
        // Filtering needs a selected cell that already has a photo.
        if (selectedImageIndex < 0 || frameViews.get(selectedImageIndex).image == null) {
            Toast.makeText(this, R.string.fe_select_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        FrameView cell = frameViews.get(selectedImageIndex);
        Bitmap lut = BitmapFactory.decodeResource(getResources(), R.drawable.fe_lut);
        // The filter works on an ARGB_8888 copy of the photo, and its result replaces the cell's
        // image through setImage. That call redraws the cell but doesn't change filledFrameCount,
        // because the cell already had a photo.
        cell.setImage(new RenderScriptLutFilter(this).applyLut(cell.image.copy(Bitmap.Config.ARGB_8888, false), lut));
    }

    public void onSaveClick(View view) {
        // No highlight in the saved picture.
        for (FrameView cell : frameViews) {
            // The wash is part of onDraw, so each cell is deselected before the capture.
            cell.setSelected(false);
        }
        runAfterAd(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 222 with RESULT_OK opens the creations list in place of this editor.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MyCreationActivity.class));
            finish();
        } else if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                // Gallery photos are read at most about 1024 px a side.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size, so no pixels are allocated.
                options.inJustDecodeBounds = true;
                decode(data.getData(), options);
                // Example: a 3000×2000 photo gives 3000 / 1024 = 2, so it decodes at 1500×1000;
                // photos up to 2047 px on their longest side give 1 and load at full size.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
                options.inJustDecodeBounds = false;
                // The Uri is opened again for the real decode, because the first stream was used
                // up and closed.
                pickedImage = decode(data.getData(), options);
            } catch (IOException e) {
                pickedImage = null;
            }
            // Covers both an IOException and data that BitmapFactory couldn't decode, which
            // returns null.
            if (pickedImage == null) {
                Toast.makeText(this, R.string.fe_bad_photo, Toast.LENGTH_SHORT).show();
                return;
            }
            // selectedImageIndex was set by the cell's tap before the picker opened.
            frameViews.get(selectedImageIndex).setImage(pickedImage);
            // Selecting the cell again shows the turn controls now that it has a photo.
            selectCell(selectedImageIndex);
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen and closes the editor, so the editor doesn't stay on the
        // back stack.
        startActivity(new Intent(getApplicationContext(), MainActivitynew.class));
        finish();
    }

    /** Builds the cells on the next pre-draw pass, when the container has its size. */
    public class CollageTask {
        public final FrameActivity frameActivity = FrameActivity.this;
        public final String coordinates;
        public ArrayList<RectF> rects;

        public CollageTask(String coordinates) {
            this.coordinates = coordinates;
        }

        public void start() {
            // A new frame starts with empty cells, so the count of filled cells starts over.
            filledFrameCount = 0;
            frameArt.setVisibility(loadFromCoordinates ? View.GONE : View.VISIBLE);
            collageContainer.getViewTreeObserver().addOnPreDrawListener(new CollageLayoutListener(this));
            // requestLayout forces a new pass, so the pre-draw listener fires even when nothing
            // else on screen changed.
            collageContainer.requestLayout();
        }
    }

    /** Builds a frame that has no art from its base size and coordinate string. */
    public class CoordinateLoaderTask extends AsyncTask<String, Void, String> {
        public final int width;
        public final int height;
        public final String coordinates;

        public CoordinateLoaderTask(int width, int height, String coordinates) {
            this.width = width;
            this.height = height;
            this.coordinates = coordinates;
        }

        @Override
        protected String doInBackground(String... params) {
            // The string is passed through unchanged; onPostExecute then runs on the main thread,
            // where the views can be changed.
            return coordinates;
        }

        @Override
        protected void onPostExecute(String cells) {
            frameBaseWidth = width;
            frameBaseHeight = height;
            // Kept in the static field as well as passed to the CollageTask.
            coordinateData = cells;
            new CollageTask(cells).start();
        }
    }

    /** The frame list; the frame at selectedPosition is highlighted. */
    public class FrameAdapter extends BaseAdapter {
        public int selectedPosition;

        @Override
        public int getCount() {
            return frames.size();
        }

        @Override
        public Object getItem(int position) {
            return frames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, otherwise inflates the platform's one-line
            // list item, whose root is a TextView.
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(frames.get(position).name);
            // The highlight colour marks selectedPosition; every other row gets a plain light
            // background.
            view.setBackgroundColor(position == selectedPosition ? 0xFFFFC107 : 0xFFEEEEEE);
            return view;
        }
    }
}
