package app.collage.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The storage permission check of PermissionActivity.
 */
public class PermissionHelper {

    /**
     * True when both storage permissions are granted. Otherwise asks for them on the first call,
     * or after a denial explains why they are needed and lets the user ask again or leave.
     */
    public static boolean checkStoragePermission(Context context, Activity activity, boolean first) {
        // Both permissions must be granted. If either is missing, the request path runs.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (first) {
            // On the first call the request runs straight away with no dialog, so the dialog and
            // button arguments are unused.
            new PermissionRequestListener(activity).onClick(null, 0);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Permission needed")
                    .setMessage("Storage access is needed to save your photo frames and show your creations.")
                    .setPositiveButton("Allow", new PermissionRequestListener(activity))
                    .setNegativeButton("Close", new FinishOnClickListener(activity))
                    .show();
        }
        // Also false while a request is still pending, so the caller has to wait for its result.
        return false;
    }
}
