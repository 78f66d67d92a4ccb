/*
 * Grid adapter that shows image files from a list of paths using the Universal Image Loader
 * singleton. The constructor initialises the loader with its default configuration and builds one
 * shared set of display options. getView inflates a cell once, keeps its ImageView in a ViewHolder
 * stored as the view tag, and asks the loader to fill it asynchronously. Only getCount and getView
 * expose data: getItem returns null and getItemId returns 0.
 */
package app.collage.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import branorex.photofrm.familyimages.MyCreationActivity;
import branorex.photofrm.familyimages.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's list rather than copying it, so later
     * changes by the caller show in the grid after notifyDataSetChanged.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public final MyCreationActivity activity;
    public DisplayImageOptions options;

    public ImageGridAdapter(MyCreationActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;

        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        // The options show placeholder drawables while loading, for an empty URI and on failure.
        // They cache in memory and on disk, honour EXIF orientation, and decode as RGB_565, which
        // uses 2 bytes per pixel instead of 4.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder)
                .showImageForEmptyUri(R.drawable.hand)
                .showImageOnFail(R.drawable.big_problem)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        options = builder.build();

    }

    @Override
    public int getCount() {

        return paths.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell reuses its ViewHolder from the tag, so findViewById runs only when a
        // cell is first inflated.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.activity_gridview, null);
            holder = new ViewHolder();
            holder.imageView = convertView
                    .findViewById(R.id.image);
            // The image is limited to 80 pixels in each direction; these limits take effect only
            // when the ImageView adjusts its view bounds.
            holder.imageView.setMaxHeight(80);
            holder.imageView.setMaxWidth(80);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        imageLoader.displayImage("file://" + paths.get(position), holder.imageView, options);

        return convertView;
    }
    public class ViewHolder {
        public ImageView imageView;
    }
}
