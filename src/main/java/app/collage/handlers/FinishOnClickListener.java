/*
 * Dialog click handler that finishes the given activity, whichever dialog button was pressed,
 * since the button index is ignored.
 */
package app.collage.handlers;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }

}
