/*
 * Holds the icon and title views of one "more apps" row, looked up once when the row is made so
 * each later bind can reuse them.
 */
package app.collage.handlers.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import branorex.photofrm.familyimages.R;

public class AdItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;

    public AdItemHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.adview_icon);
        title = view.findViewById(R.id.adview_title);
    }
}
