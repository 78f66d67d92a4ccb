/*
 * Dialog click handler that, on any button, asks for storage read, storage write and camera
 * permissions for the given activity.
 */
package app.collage.handlers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public PermissionRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(DialogInterface dialogInterface, int i) {
        // The result arrives in the activity's onRequestPermissionsResult with request code 123,
        // which that method must match.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",}, 123);
    }

}
