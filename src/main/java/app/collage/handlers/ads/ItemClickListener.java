/*
 * The tapped position indexes Splace_Activity.moreApps directly, and that entry's name and package
 * id go to TapToStartActivity.openPlayStoreFor.
 */
package app.collage.handlers.ads;

import branorex.photofrm.familyimages.localad.Splace_Activity;
import branorex.photofrm.familyimages.localad.TapToStartActivity;

/**
 * Opens the Play listing of the tapped "more apps" entry.
 */
public class ItemClickListener {

    public final TapToStartActivity activity;

    public ItemClickListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    public void onItemClicked(int position) {
        AdItem entry = Splace_Activity.moreApps.get(position);
        TapToStartActivity.openPlayStoreFor(activity, entry.name, entry.packageId);
    }
}
