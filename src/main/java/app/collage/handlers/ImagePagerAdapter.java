/*
 * Pager adapter over a fixed list of ready-made ImageViews. Each page's view also serves as its
 * key object. instantiateItem adds the view at a position to the container, isViewFromObject
 * compares by identity, and destroyItem removes the view again.
 */
package app.collage.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public List<ImageView> images;
    public ImageView currentImage;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = images.get(position);
        // Each ImageView must have no parent when it is added, because a view cannot be attached
        // to two containers.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
